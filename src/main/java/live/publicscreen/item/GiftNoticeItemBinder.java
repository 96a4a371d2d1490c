package live.publicscreen.item;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.imresult.GiftNotice;

import app.ui.widget.LinkTouchMovementMethod;
import live.publicscreen.PublicScreenMessageAdapter;

import androidx.core.content.ContextCompat;

/**
 * 送礼公屏消息: "giver 送给 receiver gift xN". A mystery sender is shown as 神秘人 and cannot be
 * tapped; a gift to everyone on the mic names 所有人 as the receiver.
 */
public final class GiftNoticeItemBinder extends PublicScreenMessageAdapter<GiftNotice> {

    @Override
    public int getLayoutId() {
        return R.layout.widget_live_public_screen_item;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GiftNotice giftNotice) {
        ImageView userImg = baseViewHolder.getView(R.id.userImg);
        userImg.setVisibility(View.GONE);
        TextView commentTv = baseViewHolder.getView(R.id.commentTv);

        boolean mystery = giftNotice.isMysteryMan();
        String giveName = mystery ? getContext().getString(R.string.str_hide_person)
                : (giftNotice.giveNickname == null ? "" : giftNotice.giveNickname);
        String receiveName = giftNotice.wholeWheatMark == 1 ? getContext().getString(R.string.linker_all)
                : (giftNotice.receiveNickname == null ? "" : giftNotice.receiveNickname);
        String text = getContext().getString(R.string.notify_gift_format, giveName, receiveName)
                + " " + (giftNotice.giftName == null ? "" : giftNotice.giftName)
                + (giftNotice.baseNum > 1 ? " x" + giftNotice.baseNum : "");
        SpannableString content = new SpannableString(text);

        int giveStart = text.indexOf(giveName);
        if (giveStart >= 0 && !giveName.isEmpty()) {
            int giveEnd = giveStart + giveName.length();
            applyColor(content, ContextCompat.getColor(getContext(), R.color.common_screen_main_color), giveStart, giveEnd);
            if (!mystery) {
                applySpan(content, new PublicScreenMessageAdapter.UserClickSpan(giftNotice.giveUserId, "false"), giveStart, giveEnd);
            }
        }
        int receiveStart = text.indexOf(receiveName, giveStart < 0 ? 0 : giveStart + giveName.length());
        if (receiveStart >= 0 && !receiveName.isEmpty()) {
            applyColor(content, ContextCompat.getColor(getContext(), R.color.common_screen_main_color),
                    receiveStart, receiveStart + receiveName.length());
        }
        commentTv.setText(content);
        commentTv.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }
}
