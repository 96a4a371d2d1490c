/*
 * Shows a "grand" broadcast banner. createView casts the data to GrandNotice and uses levelMark to
 * choose the button text, background image and message. It mirrors the background in RTL locales
 * and adds the view near the top of parent. Only the message text slides, over 10 seconds. When
 * the slide ends, parent is emptied and the dismiss listener, if any, is called. The button goes
 * through enterGrandRoom: level 0 opens the user's profile, and the other levels enter the user's
 * room.
 */
package app.live.broadcast.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.data.imresult.GrandNotice;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;

import app.device.DensityUtil;
import app.device.FormatUtil;
import app.live.broadcast.base.BroadcastNotifyBase;
import app.ui.widget.ViewExtensions;

public final class GrandNoticeView extends BroadcastNotifyBase<Object> {

    @Override
    public View createView(Context context, ViewGroup parent, Object data) {
        GrandNotice grandNotice = (GrandNotice) data;

        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.item_notify_grand_broadcast, null);
        final TextView contentTv = view.findViewById(R.id.contentTv);
        final TextView btnTv = view.findViewById(R.id.btnTv);
        final ImageView bgImg = view.findViewById(R.id.iv_bg);
        // Only values 0 to 3 are handled; any other level leaves the button, background and text
        // as the layout defines them.
        switch (grandNotice.getLevelMark()) {
            case 0:
                btnTv.setText(context.getString(R.string.onlookers_immediately));
                bgImg.setImageResource(R.mipmap.ic_grand_people);
                // The nickname goes through truncateNickname first, so the formatted line stays
                // short.
                contentTv.setText(context.getString(R.string.grand_people, truncateNickname(grandNotice.getNickName())));
                break;
            case 1:
                btnTv.setText(context.getString(R.string.go_now));
                bgImg.setImageResource(R.mipmap.ic_grand_anchor_1);
                contentTv.setText(context.getString(R.string.grand_anchor_1, truncateNickname(grandNotice.getNickName())));
                break;
            case 2:
                btnTv.setText(context.getString(R.string.go_now));
                bgImg.setImageResource(R.mipmap.ic_grand_anchor_2);
                contentTv.setText(context.getString(R.string.grand_anchor_2, truncateNickname(grandNotice.getNickName())));
                break;
            case 3:
                btnTv.setText(context.getString(R.string.go_now));
                bgImg.setImageResource(R.mipmap.ic_grand_anchor_3);
                contentTv.setText(context.getString(R.string.grand_anchor_3, truncateNickname(grandNotice.getNickName())));
                break;
        }

        //镜像
        if(FormatUtil.INSTANCE.isRtlLocale()) {
            FormatUtil.INSTANCE.mirrorHorizontally(bgImg);
        }

        // Only the button is clickable here, not the whole banner as in the gift row, and the
        // debounced listener guards against repeated taps.
        ViewExtensions.setDebouncedClickListener(btnTv, v -> enterGrandRoom(grandNotice, context, v));

        // The width is WRAP_CONTENT, so the banner is only as wide as its content and is centred
        // horizontally.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityUtil.getStatusBarHeight(context)+DensityUtil.dp(76);
        parent.addView(view, params);

        // The animation is started on contentTv, so the text scrolls while the button and
        // background stay in place.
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
                // This empties the whole parent, not only this banner.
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

    /**
     * Level 0 opens the profile for getUserId. For other levels, a room id of 0 or one equal to
     * the current room leaves the current room as it is.
     */
    public static void enterGrandRoom(GrandNotice grandNotice, Context context, View v) {

        if (grandNotice.getLevelMark() == 0) {
            UserMainActivity.Companion.openUserProfile(context, grandNotice.getUserId());
        } else {
            long curRoomId = LiveRoomManager.Companion.getInstance().getRoomId1();
            //如果广播的房间id和当前房间id相同  不需要操作
            long receiveRoomId = grandNotice.getRoomId();
            if (curRoomId != receiveRoomId && receiveRoomId != 0) {
                //刷新房间
                LiveStartConfigBuilder builder = new LiveStartConfigBuilder();
                builder.setRoomId(grandNotice.getRoomId());
                LiveStartHelperNew.INSTANCE.enterLiveRoom(context, builder);
            }
        }
    }

    /**
     * Keeps at most 8 chars and adds "...": "abcdefghij" becomes "abcdefgh...", an 8-char name
     * stays as it is, and null becomes "".
     */
    public final String truncateNickname(String nickname) {
        if (nickname == null) {
            return "";
        }
        if (nickname.length() > 8) {
            return nickname.substring(0, 8) + "...";
        }
        return nickname;
    }
}
