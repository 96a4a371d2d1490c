/*
 * Shows a banner for a love win. createView casts the data to LoveWinNotice and formats the
 * nickname, gift name and win count. It colours the first nickname and gift-name matches and adds
 * the view 34dp below the status bar. The text then slides across for 10 seconds. When the slide
 * ends, parent is emptied and the dismiss listener, if any, is called.
 */
package app.live.broadcast.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.imresult.LoveWinNotice;

import app.device.DensityUtil;
import app.device.FormatUtil;
import app.live.broadcast.base.BroadcastNotifyBase;
import app.ui.widget.ViewExtensions;

public final class LoveWinNoticeView extends BroadcastNotifyBase<Object> {

    @Override
    public View createView(Context context, ViewGroup parent, Object data) {
        LoveWinNotice mNotice = (LoveWinNotice) data;

        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.item_notify_love_broadcast, null);
        final TextView contentTv = view.findViewById(R.id.contentTv);
        // A missing user or nickname becomes "", so the format call and the later indexOf get a
        // non-null string.
        String strNick = mNotice.getUserInfo() == null || mNotice.getUserInfo().getNickname() == null ? "" : mNotice.getUserInfo().getNickname();
        StringBuffer sbContent = new StringBuffer(context.getString(R.string.common_love_win_format, strNick, mNotice.getGiftName(), mNotice.getWinNum()));
        SpannableString spannableString = new SpannableString(sbContent);

        // An empty nickname matches at 0 with length 0, so the span covers no characters.
        int indexNickname = sbContent.indexOf(strNick);
        if (indexNickname >= 0) {
            ViewExtensions.setForegroundColorSpan(spannableString, Color.parseColor("#FDE06B"), indexNickname, indexNickname + strNick.length());
        }
        // Only the first match of the gift name in the formatted line is coloured.
        int indexGit = sbContent.indexOf(mNotice.getGiftName());
        if (indexGit >= 0)
            ViewExtensions.setForegroundColorSpan(spannableString, Color.parseColor("#FDE06B"), indexGit, indexGit + mNotice.getGiftName().length());

        contentTv.setText(spannableString);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The 34dp offset matches the koi banner, above the 76dp used by the gift and grand
        // banners.
        params.topMargin = DensityUtil.getStatusBarHeight(context)+DensityUtil.dp(34);
        parent.addView(view, params);

        final TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, FormatUtil.INSTANCE.isRtlLocale()? -1f : 1f, Animation.RELATIVE_TO_SELF,
                FormatUtil.INSTANCE.isRtlLocale()? 1f : -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(10000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This removes every child of parent, not only this banner, before the listener is
                // told.
                parent.removeAllViews();
                if (getDismissListener() != null)
                getDismissListener().onDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only contentTv moves; the rest of the inflated view stays where it is.
        contentTv.startAnimation(animation);

        return view;

    }
}
