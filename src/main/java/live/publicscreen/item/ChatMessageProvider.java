/*
 * Renders a plain chat line in the public screen: a bubble background, the sender's avatar with an
 * optional unexpired frame, and text from getCommonSpannable. That text combines the nickname plus
 * a full-width colon, the message, and the medal and level data. Long-press on the row or text
 * passes the sender to UserLongClickListener. An avatar tap reports the sender only after login is
 * confirmed, and the nickname's position is found by searching the built text rather than by
 * counting offsets.
 */
package live.publicscreen.item;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.chat.data.bean.ChatMessage;
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;

import androidx.core.content.ContextCompat;

import app.device.DensityUtil;
import app.image.transform.ImageLoader2;
import app.ui.widget.LinkTouchMovementMethod;
import app.user.session.UserSession;
import live.publicscreen.PublicScreenMessageAdapter;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 聊天消息
 */
public final class ChatMessageProvider extends PublicScreenMessageAdapter<ChatMessage> {

    @Override
    public int getLayoutId() {
        return R.layout.widget_live_public_screen_item_message;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @NotNull ChatMessage chatMessage) {
        final View rootView = holder.getView(R.id.rootView);
        String bubbleImg = chatMessage.getBubbleInfo() == null ? null : chatMessage.getBubbleInfo().getBubbleImg();
        rootView.setBackgroundResource(R.drawable.live_shape_comment_item_gray);
        if (!TextUtils.isEmpty(bubbleImg)) {
            // 气泡
            ImageLoader2.loadBubble(getContext(), rootView, bubbleImg, 0);
        }
        rootView.setOnLongClickListener(new UserLongClickListener(chatMessage.getSendUserId(), chatMessage.getNickname()));
        // 用户头像
        ImageView imageView = holder.getView(R.id.userImg);
        imageView.setVisibility(View.VISIBLE);
        // The stored avatar URL goes through resolveUrl before loading, with a default header
        // image as placeholder.
        ImageLoader2.loadAvatarWithPlaceholder(getContext(), imageView, ImageLoader2.resolveUrl(chatMessage.getHeadimgUrl()), R.drawable.img_header_default_373443);
        imageView.setOnClickListener(view->{
            // When ensureLoggedInWithDialog returns false the tap stops here and the sender is not
            // reported.
            if (!UserSession.INSTANCE.ensureLoggedInWithDialog()){
                return;
            }
            notifyUserClick(chatMessage.getSendUserId(),chatMessage.getRoomManager());
        });
        imageView.setPaddingRelative(0, 0, 0, 0);
        ImageView userBgImg = holder.getView(R.id.userBgImg);
        HeadimgInfo headimgInfo = chatMessage.getHeadimgInfo();
        // The frame shows only when its expiry is at or after the current time in milliseconds and
        // its URL is non-empty; the 1.5 dp inset keeps the frame visible around the avatar.
        if (headimgInfo != null && headimgInfo.getExpiredTime() >= System.currentTimeMillis() &&
                !TextUtils.isEmpty(headimgInfo.getImgUrl())) {
            int dpToPx = DensityUtil.dpToPx(1.5f);
            imageView.setPaddingRelative(dpToPx, dpToPx, dpToPx, dpToPx);
            userBgImg.setVisibility(View.VISIBLE);
            ImageLoader2.loadBackground(getContext(), userBgImg, headimgInfo.getImgUrl(), 0);
        } else {
            userBgImg.setVisibility(View.GONE);
            imageView.setPaddingRelative(0, 0, 0, 0);
        }
        TextView commentTv = holder.getView(R.id.commentTv);
        commentTv.setTextColor(Color.parseColor("#ffffff"));
        commentTv.setOnLongClickListener(new UserLongClickListener(chatMessage.getSendUserId(), chatMessage.getNickname()));
        // the platform flag is passed as false
        final SpannableString msg = getCommonSpannable(chatMessage.getNickname() + "：", chatMessage.getMess(),
                chatMessage.getWealthLevel(), chatMessage.getCharmLevel(), true, true, chatMessage.getUserMedal(), false, chatMessage.getPlatformLevel());
        // This is the first case-sensitive match of the nickname, which lands after any medal
        // characters added by getCommonSpannable.
        int start = StringsKt.indexOf(msg, chatMessage.getNickname(), 0, false);
        // The colour spans the nickname plus the colon after it; for example, with start 2 and
        // nickname "Li", characters [2, 5) give "Li：".
        applyColor(msg, chatMessage.isRedName() ? ContextCompat.getColor(getContext(), R.color.color_feature_3) : ContextCompat.getColor(getContext(), R.color.common_screen_main_color), start, start + chatMessage.getNickname().length() + 1);
        // The click span covers only the nickname, so in that example [2, 4).
        applySpan(msg, new UserClickSpan(chatMessage.getSendUserId(), chatMessage.getRoomManager()), start, start + chatMessage.getNickname().length());
        commentTv.setText(msg);
        // LinkTouchMovementMethod lets the UserClickSpan on the nickname receive taps.
        commentTv.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }
}
