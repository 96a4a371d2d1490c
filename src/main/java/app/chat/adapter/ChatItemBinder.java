/*
 * Binds one chat-list row for a message. It sets the timestamp, shows the avatar on the right for
 * the user's own messages and on the left for others, and picks the bubble background from the
 * message type. It then moves the content view to the matching end of its parent. Avatar taps go
 * to the two static handlers: one opens the user's own profile, the other opens the sender's
 * profile.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.chat.data.bean.MessageInfo;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;

import app.chat.userid.UserIdHelper;
import app.device.ClickGuard;
import app.device.DensityUtil;
import app.gift.display.TimeFormatter;
import app.image.transform.ImageLoader2;
import app.user.session.UserSession;

public final class ChatItemBinder {
    /**
     * 聊天列表
     * @param context       context
     * @param item          消息内容
     */
    public final void bind(Context context, BaseViewHolder holder, MessageInfo item){
        //时间显示
        TextView timeTv = holder.getView(R.id.timeTv);
        // Visibility follows isShowTime, but the text below is set on every bind, so a recycled
        // row never keeps an older message's time.
        timeTv.setVisibility(item.isShowTime() ? View.VISIBLE : View.GONE);

        // The message time is treated as seconds and scaled to milliseconds to match
        // System.currentTimeMillis(). For example, 1000 becomes 1000000.
        long messageTimeMillis = item.getMsgTime() * 1000;
        String displayTime = TimeFormatter.instance.formatRelativeTime(messageTimeMillis, System.currentTimeMillis());
        timeTv.setText(displayTime);

        ImageView leftImg = holder.getView(R.id.leftImg);
        ImageView rightImg = holder.getView(R.id.rightImg);

        // Both avatars get an explicit visibility on each bind because view holders are reused, so
        // a row that showed the other side before must hide that avatar again.
        if(item.isSelf()){
            leftImg.setVisibility(View.GONE);
            rightImg.setVisibility(View.VISIBLE);

            ImageLoader2.loadImage(context,rightImg,item.getTimMessage().getFaceUrl());
            rightImg.setOnClickListener(v -> onSelfAvatarClick(item, context, v));
        }else {
            leftImg.setVisibility(View.VISIBLE);
            rightImg.setVisibility(View.GONE);

            ImageLoader2.loadImage(context,leftImg,item.getTimMessage().getFaceUrl());
            leftImg.setOnClickListener(v -> onOtherAvatarClick(item, context, v));
        }

        //内容显示背景
        ViewGroup contentView = holder.getView(R.id.msgContentView);
        // Only message types 0 and 48 get a bubble: the self bubble or the other-side bubble.
        // Every other type clears the background with resource 0, so a recycled row does not keep
        // an old bubble.
        if(item.isSelf() && (item.getMsgType() == 0 || item.getMsgType() == 48)){//右端
            contentView.setBackgroundResource(R.drawable.chat_bubble_myself);
        }else if(!item.isSelf() && (item.getMsgType() == 0 || item.getMsgType() == 48)){//左端
            contentView.setBackgroundResource(R.drawable.chat_other_bg);
        }else{
            contentView.setBackgroundResource(0);
        }

        LinearLayout contentParent = holder.getView(R.id.msgContentParent);
        // The content view is removed and re-added because addView fails on a view that already
        // has a parent. Own messages append it last and pad 48dp at the start. Others insert it at
        // index 0 and pad 48dp at the end.
        if(item.isSelf()){
            contentParent.setPaddingRelative(DensityUtil.dp2px(48f), 0, 0, 0);
            contentParent.removeView(contentView);
            contentParent.addView(contentView);
        }else {
            contentParent.setPaddingRelative(0, 0,DensityUtil.dp2px(48f), 0 );
            contentParent.removeView(contentView);
            contentParent.addView(contentView,0);
        }
        contentParent.setVisibility(View.VISIBLE);
    }

    /**
     * Strips the marker from the sender ID and stops on an empty result, then parses it as a long.
     * After the fast-click guard, it opens the user's own profile only when that ID equals the
     * session user ID.
     */
    public static final void onSelfAvatarClick(MessageInfo item, Context context, View view){
        String userId = UserIdHelper.INSTANCE.removeTestMarker(item.getFromUser());
        if(userId == null || userId.length() == 0){
            return;
        }

        long userIdLong = Long.parseLong(userId);
        if(ClickGuard.isFastClick()){
            return;
        }
        if (item.getFromUser() != null && item.getFromUser().length() != 0 && userIdLong == UserSession.getUserId()) {
            UserMainActivity.Companion.start(context);
        }
    }

    /**
     * Mirrors the self handler. It opens the profile for the parsed sender ID only when that ID
     * differs from the session user ID, so tapping one's own avatar here does nothing.
     */
    public static final void onOtherAvatarClick(MessageInfo item, Context context, View view){
        String userId = UserIdHelper.INSTANCE.removeTestMarker(item.getFromUser());
        if(userId == null || userId.length() == 0){
            return;
        }

        long userIdLong = Long.parseLong(userId);
        if(ClickGuard.isFastClick()){
            return;
        }
        if (item.getFromUser() != null && item.getFromUser().length() != 0 && userIdLong != UserSession.getUserId()) {
            UserMainActivity.Companion.startWithUserId(context, userIdLong);
        }
    }

    private ChatItemBinder(){}

    /**
     * A single shared binder, since the class keeps no state and its constructor is private.
     */
    public static final ChatItemBinder instance = new ChatItemBinder();
}
