/*
 * Shows a banner for a koi win. createView casts the data to KoiWinNotice and formats the
 * nickname, gift name and count into one line. It colours the first nickname and gift-name matches
 * in a spannable and adds the view 34dp below the status bar. The text then slides across for 10
 * seconds. When the slide ends, parent is emptied and the dismiss listener, if any, is called.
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
import com.live.voice_room.bussness.live.features.box.data.im.KoiWinNotice;

import app.device.DensityUtil;
import app.device.FormatUtil;
import app.live.broadcast.base.BroadcastNotifyBase;
import app.ui.widget.ViewExtensions;

public final class KoiWinNoticeView extends BroadcastNotifyBase<Object> {

    @Override
    public View createView(Context context, ViewGroup parent, Object data) {
        KoiWinNotice mNotice = (KoiWinNotice) data;

        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.item_notify_koi_broadcast, null);
        final TextView contentTv = view.findViewById(R.id.contentTv);
        // A missing user or gift info passes null for the matching format arguments.
        String content = context.getString(R.string.koi_common_win, mNotice.getUserInfo() == null ? null : mNotice.getUserInfo().getNickname(), mNotice.getGiftInfo() == null ? null : mNotice.getGiftInfo().getGiftName(), mNotice.getGiftInfo() == null ? null : mNotice.getGiftInfo().getGiftNum());

        StringBuffer sbContent = new StringBuffer(content);
        SpannableString spnContent = new SpannableString(sbContent);
        // With no user info or no nickname, strNick is "" and indexOf returns 0, so the span
        // covers no characters.
        String strNick = mNotice.getUserInfo() == null || mNotice.getUserInfo().getNickname() == null ? "" : mNotice.getUserInfo().getNickname();
        // indexOf finds only the first match, so only that one is coloured.
        int indexNickname = sbContent.indexOf(strNick);
        if (indexNickname >= 0) {
            ViewExtensions.setForegroundColorSpan(spnContent, Color.parseColor("#FDE06B"), indexNickname, indexNickname + (mNotice.getUserInfo() == null ? 0 : strNick.length()));
        }
        String strGiftName = mNotice.getGiftInfo() == null || mNotice.getGiftInfo().getGiftName() == null ? "" : mNotice.getGiftInfo().getGiftName();
        // The gift name is matched the same way: "" when missing, and only the first match is
        // coloured.
        int indexGit = sbContent.indexOf(strGiftName);
        if (indexGit >= 0) {
            ViewExtensions.setForegroundColorSpan(spnContent, Color.parseColor("#FDE06B"), indexGit, indexGit + (mNotice.getGiftInfo() == null ? 0 : strGiftName.length()));
        }
        contentTv.setText(spnContent);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The banner sits 34dp below the status bar, higher than the 76dp used by the gift and
        // grand banners.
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
                // This clears every child of parent, then notifies the listener.
                parent.removeAllViews();
                if (getDismissListener() != null)
                getDismissListener().onDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentTv.startAnimation(animation);

        return view;

    }

}
