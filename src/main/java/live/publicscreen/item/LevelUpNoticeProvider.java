/*
 * Binds a charm or wealth level-up notice in the public screen. The type picks a background, a
 * format string and a badge. The formatted text must contain the marker character, which the level
 * badge span then covers. In right-to-left locales the level name is left out of the text and not
 * coloured. In both cases the first occurrence of the nickname is coloured before the text is set.
 */
package live.publicscreen.item;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.imresult.LevelUpNotice;

import app.device.FormatUtil;
import app.ui.badge.SpanFactory;
import live.publicscreen.PublicScreenMessageAdapter;

import androidx.core.content.ContextCompat;

import kotlin.text.StringsKt;

/**
 * 等级提升公屏通知
 */
public final class LevelUpNoticeProvider extends PublicScreenMessageAdapter<LevelUpNotice> {

    /**
     * Placeholder character searched for in the formatted text; the badge span covers its
     * one-character slot.
     */
    public final String marker = "Ω";

    @Override
    public int getLayoutId() {
        return R.layout.widget_live_public_screen_item;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, LevelUpNotice levelUpNotice) {
        View root = baseViewHolder.getView(R.id.rootView);
        ImageView userImg = baseViewHolder.getView(R.id.userImg);
        userImg.setVisibility(View.GONE);
        TextView commentTv = baseViewHolder.getView(R.id.commentTv);
        SpannableString content = null;
        // Type 1 is charm and 2 is wealth; any other type returns before the text view is touched.
        switch (levelUpNotice.getType()) {
            //魅力等级
            case 1:
                root.setBackgroundResource(R.drawable.ic_level_charm_up_bg);
                String charmText = getContext().getString(R.string.level_charm_up,
                        levelUpNotice.getNickname(),
                        FormatUtil.instance.isRtlLocale() ? "" : levelUpNotice.getLevelName());
                content = new SpannableString(charmText);
                // Searching backwards from the last index scans the whole text. Without a marker
                // the method returns before setting any text.
                if (StringsKt.lastIndexOf(content, marker, StringsKt.getLastIndex(content), false) < 0) {
                    return;
                }
                // The charm badge goes on the first marker, so a marker at index 8 gives the range
                // [8,9).
                applySpan(content, SpanFactory.instance.createCharmSpan(getContext(), levelUpNotice.getCharmLevel(), true)
                        , StringsKt.indexOf(content, marker, 0, false)
                        , StringsKt.indexOf(content, marker, 0, false) + 1);
                // Only in left-to-right locales, matching the empty level name passed to the
                // format otherwise.
                if (!FormatUtil.instance.isRtlLocale())
                    applyColor(content,
                            ContextCompat.getColor(getContext(), R.color.common_screen_main_color),
                            StringsKt.indexOf(content, levelUpNotice.getLevelName(), 0, false),
                            StringsKt.indexOf(content, levelUpNotice.getLevelName(), 0, false) + levelUpNotice.getLevelName().length());
                break;
            case 2:
                root.setBackgroundResource(R.drawable.ic_level_wealth_up_bg);
                String text = getContext().getString(R.string.level_wealth_up, levelUpNotice.getNickname(),
                        FormatUtil.instance.isRtlLocale() ? "" : levelUpNotice.getLevelName());
                content = new SpannableString(text);
                if (StringsKt.lastIndexOf(content, marker, StringsKt.getLastIndex(content), false) < 0) {
                    return;
                }
                // Unlike the charm case, the wealth badge goes on the last marker.
                applySpan(content, SpanFactory.instance.createWealthSpan(getContext(), levelUpNotice.getWealthLevel(), true)
                        , StringsKt.lastIndexOf(content, marker, StringsKt.getLastIndex(content), false),
                        StringsKt.lastIndexOf(content, marker, StringsKt.getLastIndex(content), false) + 1);
                break;
            default:
                return;
        }
        // Reached only for types 1 and 2 when a marker is present.
        applyColor(content,
                ContextCompat.getColor(getContext(), R.color.common_screen_main_color),
                StringsKt.indexOf(content, levelUpNotice.getNickname(), 0, false),
                StringsKt.indexOf(content, levelUpNotice.getNickname(), 0, false) + levelUpNotice.getNickname().length());
        commentTv.setText(content);
    }
}
