package app.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.chat.data.bean.MessageInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.image.transform.ImageLoader2;
import g.r.a.d.a.h.emoticon.parse.EmoticonFormatter;

import java.io.File;

/**
 * Rows of a one-to-one chat: avatar, time and bubble are bound by ChatItemBinder, the bubble here
 * (text with its emoticons, the picture, a voice label, or the unknown-message text for custom
 * messages).
 */
public final class ChatMessageAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {
    private OnMessageClickListener listener;

    public interface OnMessageClickListener {
        void onItemClick(MessageInfo messageInfo);
    }

    public ChatMessageAdapter() {
        super(R.layout.chat_item_message);
    }

    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageInfo item) {
        ChatItemBinder.instance.bind(getContext(), holder, item);
        TextView content = holder.getView(R.id.msgContentTv);
        ImageView picture = holder.getView(R.id.msgImageIv);
        V2TIMMessage message = item.getTimMessage();
        content.setVisibility(item.getMsgType() == 32 ? View.GONE : View.VISIBLE);
        picture.setVisibility(item.getMsgType() == 32 ? View.VISIBLE : View.GONE);
        switch (item.getMsgType()) {
            case 0:
                content.setText(EmoticonFormatter.formatEmoticons(message != null && message.getTextElem() != null ? message.getTextElem().getText() : "", false));
                break;
            case 32:
                content.setText(R.string.chat_msg_image);
                ImageLoader2.load(getContext(), picture, item.getDataPath() == null ? null : new File(item.getDataPath()));
                break;
            case 48:
                int seconds = message != null && message.getSoundElem() != null ? message.getSoundElem().getDuration() : 0;
                content.setText(getContext().getString(R.string.chat_msg_voice, seconds));
                break;
            default:
                content.setText(R.string.chat_unknown_message);
                break;
        }
        content.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }
}
