/*
 * Binds a star-rank doubling notice. The formatted tip carries the nickname, an ampersand
 * placeholder and a minute count. The ampersand is covered by a badge span built from the doubling
 * value, and the nickname is coloured.
 */
package live.publicscreen.item;

import android.text.SpannableString;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.bean.StarRankMultipleNotice;

import app.ui.span.DoubleBadgeSpan;
import live.publicscreen.PublicScreenMessageAdapter;

import androidx.core.content.ContextCompat;

/**
 * 星光榜翻倍通知
 */
public final class StarRankMultipleNoticeProvider extends PublicScreenMessageAdapter<StarRankMultipleNotice> {
    public final String ampersand = "&";

    @Override
    public int getLayoutId() {
        return R.layout.widget_live_public_screen_item_starrank_mutiple;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, StarRankMultipleNotice starRankMultipleNotice) {
        TextView commentTv = baseViewHolder.getView(R.id.commentTv);
        // The cast applies before the division, so the value is truncated to int and then divided
        // by 60000 in integer arithmetic; 150000 becomes 2.
        String content = getContext().getString(R.string.star_rank_double_tips,
                starRankMultipleNotice.getNickname(),
                ampersand,
                String.valueOf((int) starRankMultipleNotice.getLastTime() / 60000)
        );
        StringBuffer stringBuffer = new StringBuffer(content);
        SpannableString spannableString = new SpannableString(stringBuffer);
        // The buffer and the spannable hold the same text, so indexes taken from the buffer apply
        // to the spannable.
        int i = stringBuffer.indexOf(starRankMultipleNotice.getNickname());
        DoubleBadgeSpan doubleBadgeSpan = new DoubleBadgeSpan(
                getContext(), starRankMultipleNotice.getDoubly());
        // The badge covers the one-character range of the first ampersand.
        applySpan(spannableString, doubleBadgeSpan,
                stringBuffer.indexOf(ampersand), stringBuffer.indexOf(ampersand) + 1);
        applyColor(spannableString, ContextCompat.getColor(
                getContext(), R.color.common_screen_main_color), i, i + starRankMultipleNotice.getNickname().length() + 1);
        commentTv.setText(spannableString);
    }
}
