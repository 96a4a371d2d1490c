/*
 * Builds a floating notice for a sparkle-star event and removes it after one scroll. createView
 * casts the generic payload to SparkleStarNotice, inflates the layout, and fills the avatar,
 * background and text. It picks the text colour and wording from levelMark, then adds the view to
 * the caller's rootView below the status bar. The text then slides across for 10 seconds. When
 * that ends, rootView is emptied and the base class's dismiss listener is notified. Tapping the
 * "go now" label calls enterRoom, which opens the notice's room unless the user is already in it
 * or its id is 0.
 */
package app.live.broadcast.notify;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.data.imresult.SparkleStarNotice;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import app.device.DensityUtil;
import app.image.transform.ImageLoader2;
import app.live.broadcast.base.BroadcastNotifyBase;
import app.ui.widget.ViewExtensions;

import kotlin.jvm.internal.Intrinsics;

/**
 * 闪耀之星通知：展示头像、背景和文案，点击“马上前往”进入对应房间
 * */
public final class SparkleStarNoticeView extends BroadcastNotifyBase<Object> {

    @Override
    public View createView(Context context, ViewGroup rootView, Object t) {
        // Each check throws at once if its argument is null, so the rest of the method can use all
        // three freely.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(t, "t");

        // The cast throws ClassCastException if the payload is not a SparkleStarNotice, even
        // though the class is declared over Object.
        final SparkleStarNotice mNotice = (SparkleStarNotice) t;

        // UI
        View view = View.inflate(context, R.layout.layout_notify_sparkle_star, null);
        final AppCompatImageView ivAvatar = view.findViewById(R.id.iv_avatar);// 头像
        final AppCompatImageView ivBg = view.findViewById(R.id.iv_bg); // 背景图
        final AppCompatTextView tvContent = view.findViewById(R.id.tv_content); // 文本
        final AppCompatTextView tvGoNow = view.findViewById(R.id.tv_go_now); // 马上前往

        // 设置头像 背景图 文本
        ImageLoader2.loadAvatar(context, ivAvatar, mNotice.getHeadimgUrl());
        ImageLoader2.loadImage(context, ivBg, mNotice.getIconFile());

        // A levelMark other than 1 or 2 matches no case, so the text and the button colour stay as
        // the layout defines them.
        switch (mNotice.getLevelMark()) {
            case 1: // 视频：levelMark=1
                tvGoNow.setTextColor(Color.parseColor("#33349A"));
                // The nickname passes through truncateNickName first, so at most 8 characters plus
                // "..." reach the formatted string.
                tvContent.setText(context.getString(R.string.str_sparkle_star_video_notify, truncateNickName(mNotice.getNickName())));
                break;
            case 2: // 语音：levelMark=2
                tvGoNow.setTextColor(Color.parseColor("#5F0A01"));
                tvContent.setText(context.getString(R.string.str_sparkle_star_voice_notify, truncateNickName(mNotice.getNickName())));
                break;
        }

        // 马上前往：点击事件
        ViewExtensions.setDebouncedClickListener(tvGoNow,v -> enterRoom(mNotice, context, v));

        // view添加到rootView
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is sized to its content and centred horizontally at the top of rootView, which
        // must accept FrameLayout params.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtil.getStatusBarHeight(context) + DensityUtil.dpToPx(76.0f); // 轮播位置 = status height + 76dp
        rootView.addView(view, layoutParams);

        // X runs from one parent width to the right (fully off to the right) to minus one own
        // width (fully off to the left), and Y stays 0. Because the animation runs on tvContent,
        // "parent" means tvContent's container, not rootView.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        // The duration is also how long the whole notice stays on screen, because onAnimationEnd
        // removes it.
        translateAnimation.setDuration(10000L);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This clears every child of rootView, not just this notice, so anything else
                // added there disappears too.
                rootView.removeAllViews();
                // The listener is null when none was set, so it is checked before use.
                DismissListener dismissListener = getDismissListener();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only the text moves; the avatar, background and button stay where the layout puts them.
        tvContent.startAnimation(translateAnimation);
        return view;
    }

    /*
    * newName 取前8个字
    * */
    public final String truncateNickName(String newName){

        // Examples: null gives "", "ABCDEFGHIJ" (10 chars) gives "ABCDEFGH...", and "ABCDEFGH"
        // (exactly 8) is returned unchanged.
        String resultStr = newName;

        if (newName == null) {
            return "";
        } else {

            if (newName.length() > 8) {
                resultStr = newName.substring(0, 8);
                resultStr += "...";
            }
        }

        return resultStr;
    }

    /*
     * 点击“马上前往”，进入直播间
     * */
    public static final void enterRoom(SparkleStarNotice mNotice, Context context, View v) {
        // 已在该房间内或房间号为0时不跳转
        if (LiveRoomManager.Companion.getInstance().getRoomId1() == mNotice.getRoomId() || mNotice.getRoomId() == 0) return;

        // 进入房间
        LiveStartConfigBuilder builder = new LiveStartConfigBuilder();
        // The builder carries only the room id; every other start option stays at the builder's
        // default.
        builder.setRoomId(mNotice.getRoomId());
        LiveStartHelperNew.instance.enterLiveRoom(context, builder);
    }

}
