/*
 * Binds a red packet notice row. The copywriting is a template whose placeholders are replaced by
 * the giver's and the receiver's nicknames. A single leading character is added and covered by the
 * giver's wealth badge. Both nicknames are then coloured yellow before the text is set, and the
 * packet image is bound from its icon URL.
 */
package live.publicscreen.item;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.imresult.PacketNotice;

import app.image.transform.ImageLoader2;
import app.ui.badge.SpanFactory;
import live.publicscreen.PublicScreenMessageAdapter;

import kotlin.text.StringsKt;

/**
 * 红包通知
 */
public final class PacketNoticeProvider extends PublicScreenMessageAdapter<PacketNotice> {
    @Override
    public int getLayoutId() {
        return R.layout.widget_live_public_screen_item_packet;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, PacketNotice packetNotice) {
        TextView commentTv = baseViewHolder.getView(R.id.commentTv);
        // With empty copywriting the text is cleared; only the packet icon may be loaded.
        if(!packetNotice.getCopywriting().isEmpty()) {
            // String.replace swaps every occurrence of each placeholder, not just the first.
            String copyWriting = packetNotice.getCopywriting()
                    .replace("{{giveUserInfo}}", packetNotice.getGiveUserInfo().getNickname())
                    .replace("{{receiveUserInfo}}", packetNotice.getReceiveUserInfo().getNickname());
            // The asterisk is only a slot: the span over [0,1) draws the badge in its place, and
            // every later index shifts by one.
            String messageText = ("*") + copyWriting;
            SpannableString spannableString = new SpannableString(messageText);
            // A missing giver falls back to wealth level 0 for the badge.
            spannableString.setSpan(SpanFactory.instance.createWealthSpan(getContext(),
                    packetNotice.getGiveUserInfo() == null ? 0 :
                            packetNotice.getGiveUserInfo().getWealthLevel(), true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            int noticeGiveUserColor = Color.parseColor("#FFDA50");
            // The index is taken on the prefixed text, so a giver's name at the start of the
            // copywriting is found at index 1.
            int noticeGiveUserIndex = StringsKt.indexOf(spannableString, packetNotice.getGiveUserInfo().getNickname(), 0, false);
            int noticeGiveUserLastIndex = StringsKt.indexOf(spannableString, packetNotice.getGiveUserInfo().getNickname(), 0, false) + (packetNotice.getGiveUserInfo().getNickname() == null ?
                    "" : packetNotice.getGiveUserInfo().getNickname()).length();
            applyColor(spannableString, noticeGiveUserColor, noticeGiveUserIndex, noticeGiveUserLastIndex);

            int noticeReceiverUserColor = Color.parseColor("#FFDA50");
            // If both nicknames are equal, both searches find the same first occurrence, and the
            // same range is coloured twice.
            int noticeReceiverUserIndex = StringsKt.indexOf(spannableString,
                    packetNotice.getReceiveUserInfo().getNickname(), 0, false);
            int noticeReceiverUserLastIndex = StringsKt.indexOf(spannableString,
                    packetNotice.getReceiveUserInfo().getNickname(), 0, false) +
                    packetNotice.getReceiveUserInfo().getNickname().length();
            applyColor(spannableString, noticeReceiverUserColor, noticeReceiverUserIndex, noticeReceiverUserLastIndex);

            commentTv.setText(spannableString);
        } else {
            commentTv.setText("");
        }
        // The packet image is loaded only when an icon URL is present; otherwise the default icon
        // shows, as in a fresh row.
        ImageView imageView = baseViewHolder.getView(R.id.packetImg);
        if((packetNotice.getRedIcon().length() > 0)){
            ImageLoader2.loadImage(getContext(), imageView, packetNotice.getRedIcon());
        } else {
            imageView.setImageResource(R.mipmap.ic_packet);
        }
    }
}
