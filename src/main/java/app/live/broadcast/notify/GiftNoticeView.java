/*
 * Shows a gift broadcast banner. createView casts the data to GiftNotice and sets the sender and
 * receiver line and the multiplier text. It then picks a background by the total diamond count,
 * adds the row near the top of parent and slides it across for 8 seconds. When the slide ends,
 * parent is emptied and the dismiss listener, if any, is called. Tapping the row goes through
 * enterGiftRoom to the receiving room.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.data.imresult.GiftNotice;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import app.device.DensityUtil;
import app.device.FormatUtil;
import app.image.transform.ImageLoader2;
import app.live.broadcast.base.BroadcastNotifyBase;

public final class GiftNoticeView extends BroadcastNotifyBase<Object> {

    @Override
    public View createView(Context context, ViewGroup parent, Object data) {
        // The cast throws ClassCastException if data is not a GiftNotice.
        GiftNotice giftNotice = (GiftNotice) data;
        String receiveName;

        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.item_live_broadcast_new, null);
        final LinearLayout flMain = view.findViewById(R.id.fl_main);
        if (giftNotice.isMysteryMan()) {
            // This writes the hidden name onto the notice object itself, so it stays on that
            // object after the banner is gone.
            giftNotice.giveNickname = context.getString(R.string.str_hide_person);
        }
        // Only a mark of 1 shows the "all" string; any other value shows receiveNickname.
        if (giftNotice.wholeWheatMark == 1) {
            receiveName = context.getString(R.string.linker_all);
        } else {
            receiveName = giftNotice.receiveNickname;
        }
        TextView broadcast1View = view.findViewById(R.id.tv_broadcast1);
        broadcast1View.setText(context.getString(R.string.notify_gift_format, giftNotice.giveNickname, receiveName));
        TextView broadcast2View = view.findViewById(R.id.tv_broadcast2);

        int baseNum = giftNotice.baseNum;
        // baseNum 10 with batterTotalQuantity 3 gives "x10 x3"; baseNum 1 with 3 gives " x3",
        // leading space included; both at 1 or below give an empty text.
        String sendTxt = baseNum > 1 ? ("x" + baseNum) : "";
        int batterTotalQuantity = giftNotice.batterTotalQuantity;
        if (batterTotalQuantity > 1) {
            sendTxt += " x" + batterTotalQuantity;
        }
        broadcast2View.setText(sendTxt);

        flMain.setOnClickListener(v -> {
            enterGiftRoom(giftNotice, context, v);
        });

        ImageView ivGift = view.findViewById(R.id.iv_gift);
        ImageLoader2.loadImage(context, ivGift, giftNotice.iconUrl);
        int diamondNumTotal = giftNotice.diamondNumTotal;
        // The bounds are inclusive: 96 gets bg0, 97 to 500 get bg1, 999 gets bg2, 1000 to 5000 get
        // bg3, and 5001 and up get bg4.
        if (diamondNumTotal <= 96) {
            flMain.setBackgroundResource(R.drawable.broadcast_bg0);
        } else if (diamondNumTotal <= 500) {
            flMain.setBackgroundResource(R.mipmap.broadcast_bg1);
        } else if (diamondNumTotal <= 999) {
            flMain.setBackgroundResource(R.drawable.broadcast_bg2);
        } else if (diamondNumTotal <= 5000) {
            flMain.setBackgroundResource(R.drawable.broadcast_bg3);
        } else {
            flMain.setBackgroundResource(R.drawable.broadcast_bg4);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityUtil.getStatusBarHeight(context)+DensityUtil.dp(76);
        parent.addView(view, params);

        // X runs from one parent width toward the end side to one row width past the start side,
        // so the row enters fully off screen and leaves fully off screen; RTL flips both signs so
        // it moves the other way.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, FormatUtil.INSTANCE.isRtlLocale()? -1f : 1f, Animation.RELATIVE_TO_SELF,
                FormatUtil.INSTANCE.isRtlLocale()? 1f : -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(8000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                // parent.removeAllViews removes every child of parent, not only this banner.
                flMain.removeAllViews();
                parent.removeAllViews();
                if (getDismissListener() != null)
                getDismissListener().onDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flMain.startAnimation(animation);
        return view;
    }

    /**
     * A receiveRoomId of 0, or one equal to the current room id, leaves the current room as it is.
     */
    public static void enterGiftRoom(GiftNotice giftNotice, Context context, View v) {
        long curRoomId = LiveRoomManager.Companion.getInstance().getRoomId1();
        //如果广播的房间id和当前房间id相同  不需要操作
        long receiveRoomId = giftNotice.receiveRoomId;
        if (curRoomId != receiveRoomId && receiveRoomId != 0) {
            //刷新房间
            LiveStartConfigBuilder builder = new LiveStartConfigBuilder();
            builder.setRoomId(giftNotice.receiveRoomId);
            LiveStartHelperNew.INSTANCE.enterLiveRoom(context, builder);
        }
    }
}
