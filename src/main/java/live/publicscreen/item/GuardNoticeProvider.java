/*
 * Renders a guard notice row in the live room public screen. It hides the avatar and formats a
 * sentence naming the guarding user and the current room's anchor. convert builds the text through
 * buildGuardText, then colours both nicknames and makes the user's nickname clickable.
 * buildGuardText pads the text with one leading space per badge and pins each badge over one of
 * those spaces, so the nickname searches in convert run on the padded text.
 */
package live.publicscreen.item;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.data.imresult.GuardNotice;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import app.ui.badge.ImageSpan2;
import app.ui.badge.SpanFactory;
import app.device.DensityUtil;
import app.ui.widget.LinkTouchMovementMethod;
import live.publicscreen.PublicScreenMessageAdapter;

import androidx.core.content.ContextCompat;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * 守护通知
 */
public final class GuardNoticeProvider extends PublicScreenMessageAdapter<GuardNotice> {
    @Override
    public int getLayoutId() {
        return R.layout.widget_live_public_screen_item;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GuardNotice guardNotice) {
        ImageView userImg = baseViewHolder.getView(R.id.userImg);
        userImg.setVisibility(View.GONE);
        TextView commentTv = baseViewHolder.getView(R.id.commentTv);
        // The text colour is set to white on every bind, so a reused holder never keeps another
        // row's colour.
        commentTv.setTextColor(Color.parseColor("#ffffff"));
        // The anchor comes from the current room held by the LiveRoomManager singleton, not from
        // the notice. With no room or anchor, null goes to the format, and String.format writes it
        // as the text null.
        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        LiveAnchorInfo anchorInfo = roomInfo == null ? null : roomInfo.getLiveUserInfo();
        String content = getContext().getString(R.string.who_guard, guardNotice.getUserInfo() == null ? null
                : guardNotice.getUserInfo().getNickname(), anchorInfo == null ? null : anchorInfo.getNickname());
        // Missing user info falls back to level 0 for all three levels, and a null icon falls back
        // to an empty URL.
        SpannableString spannableString = buildGuardText(
                content, guardNotice.getUserInfo() == null ? 0 : guardNotice.getUserInfo().getWealthLevel(),
                guardNotice.getUserInfo() == null ? 0 : guardNotice.getUserInfo().getCharmLevel(),
                guardNotice.getIcon() == null ? "" : guardNotice.getIcon(),
                guardNotice.getUserInfo() == null ? 0 : guardNotice.getUserInfo().getPlatformLevel(),
                guardNotice.getMedalAnimScaleRate());
        // The search runs on the padded span text, so the index already counts the badge spaces,
        // and the first occurrence is used. With no user or nickname it searches for the empty
        // string, which matches at 0, and the end is 0, giving an empty range.
        int userNameStartIndex = StringsKt.indexOf(spannableString,
                guardNotice.getUserInfo() == null || guardNotice.getUserInfo().getNickname() == null ?
                        "" : guardNotice.getUserInfo().getNickname(), 0, false);
        int userNameEndIndex = guardNotice.getUserInfo() == null ? 0 :
                guardNotice.getUserInfo().getNickname() == null ? 0 :
                        guardNotice.getUserInfo().getNickname().length() + userNameStartIndex;
        if (userNameStartIndex >= 0) {
            applyColor(spannableString,
                    ContextCompat.getColor(getContext(), R.color.color_main_2),
                    userNameStartIndex,
                    userNameEndIndex);
            // The click span carries the user id and the manager flag as a string. Taps reach it
            // through the movement method set at the end of convert.
            applySpan(spannableString, new PublicScreenMessageAdapter.UserClickSpan(guardNotice.getUserId()
                    , String.valueOf(guardNotice.isManager())), userNameStartIndex, userNameEndIndex);
        }

        int anchorNameStartIndex = StringsKt.indexOf(spannableString,
                anchorInfo == null || anchorInfo.getNickname() == null ?
                        "" : anchorInfo.getNickname(), 0, false);
        // The end adds the start even when the nickname is missing, so an empty-string match at 0
        // gives the range 0 to 0.
        int anchorNameEndIndex = (anchorInfo == null || anchorInfo.getNickname() == null ?
                0 : anchorInfo.getNickname().length()) + anchorNameStartIndex;

        if (anchorNameStartIndex >= 0) {
            applyColor(spannableString, ContextCompat.getColor(getContext(), R.color.color_main_2),
                    anchorNameStartIndex,
                    anchorNameEndIndex);
        }

        commentTv.setText(spannableString);
        // Routes touches on the text view to the clickable span set on the user's nickname.
        commentTv.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }

    /**
     * Returns content with one leading space per badge, each space drawn as its span. The icon
     * span is placed first, sized 20dp times animScaleRate by 20dp, so a rate of 1.5 gives 30dp by
     * 20dp. For example, if the factory returns two spans, the list holds three, three spaces are
     * prepended, and the spans cover [0,1), [1,2) and [2,3).
     */
    public final SpannableString buildGuardText(String content,
                                                int wealthLevel,
                                                int charmLevel,
                                                String mUrl,
                                                int userGuardLevel,
                                                float animScaleRate) {
        StringBuffer stringBuffer = new StringBuffer(content);
        // The returned list must accept add, since the icon span is inserted at index 0.
        List<ReplacementSpan> list = SpanFactory.instance
                .createWealthAndCharmSpans(getContext(), wealthLevel, charmLevel, userGuardLevel);
        list.add(0, new ImageSpan2(getContext(), mUrl, (int) (DensityUtil.dpToPx(20) * animScaleRate), DensityUtil.dpToPx(20)));
        // Only the count matters here: each pass prepends one space.
        for (ReplacementSpan replacementSpan : list) {
            stringBuffer.insert(0, " ");
        }

        SpannableString spannableString = new SpannableString(stringBuffer);
        int size = list.size();
        if (size > 0) {
            int i = 0;
            // Applies span i to character i. Because the icon span was added, size is at least 1
            // by this point.
            while (true) {
                int j = i + 1;
                applySpan(spannableString, list.get(i), i, j);
                if (j >= size) {
                    break;
                }
                i = j;
            }

        }
        return spannableString;
    }
}
