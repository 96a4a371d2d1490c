/*
 * Renders a chat message that mentions other users: a bubble background, the sender's avatar with
 * an optional unexpired frame, and a text line assembled by hand. The line holds medal
 * placeholders, then the nickname with a full-width colon, then one "@name " per mentioned user,
 * then the body. Long-press on the row, avatar or text passes the sender id and nickname to
 * UserLongClickListener. Taps on the avatar or nickname report the sender through notifyUserClick
 * or UserClickSpan, and a mention of the current user is highlighted. All span offsets depend on
 * the string being built in exactly this order.
 */
package live.publicscreen.item;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.chat.data.bean.ChatAtMessage;
import com.live.voice_room.bussness.chat.data.bean.ChatPublicAtMessage;
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;

import androidx.core.content.ContextCompat;

import app.device.DensityUtil;
import app.image.transform.ImageLoader2;
import app.ui.badge.SpanFactory;
import app.ui.widget.LinkTouchMovementMethod;
import app.ui.widget.ViewExtensions;
import app.user.session.UserSession;
import live.publicscreen.PublicScreenMessageAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 艾特聊天消息
 */
public final class ChatAtMessageProvider extends PublicScreenMessageAdapter<ChatPublicAtMessage> {

    @Override
    public int getLayoutId() {
        return R.layout.widget_live_public_screen_item_message;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @NotNull ChatPublicAtMessage chatPrivateMessage) {
        final View rootView = holder.getView(R.id.rootView);
        String bubbleImg = chatPrivateMessage.getBubbleInfo() == null ? null : chatPrivateMessage.getBubbleInfo().getBubbleImg();
        // The gray shape is set on every bind, so a row without a bubble image gets the default
        // background; loadBubble replaces it when an image URL exists.
        rootView.setBackgroundResource(R.drawable.live_shape_comment_item_gray);
        if (!TextUtils.isEmpty(bubbleImg)) {
            // 气泡
            ImageLoader2.loadBubble(getContext(), rootView, bubbleImg, 0);
        }
        rootView.setOnLongClickListener(new UserLongClickListener(chatPrivateMessage.getSendUserId(), chatPrivateMessage.getNickname()));
        // 用户头像
        ImageView imageView = holder.getView(R.id.userImg);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnLongClickListener(new UserLongClickListener(chatPrivateMessage.getSendUserId(), chatPrivateMessage.getNickname()));
        ImageLoader2.loadAvatarWithPlaceholder(getContext(), imageView, chatPrivateMessage.getHeadimgUrl(), R.drawable.img_header_default_373443);
        ViewExtensions.setDebouncedClickListener(imageView, view->{
            notifyUserClick(chatPrivateMessage.getSendUserId(),chatPrivateMessage.getRoomManager());
        });
        imageView.setPaddingRelative(0, 0, 0, 0);
        ImageView userBgImg = holder.getView(R.id.userBgImg);
        HeadimgInfo headimgInfo = chatPrivateMessage.getHeadimgInfo();
        // The frame shows only when its expiry time is at or after System.currentTimeMillis() and
        // its URL is non-empty; the avatar is then inset 1.5 dp on each side so the frame is
        // visible around it.
        if (headimgInfo != null && headimgInfo.getExpiredTime() >= System.currentTimeMillis() &&
                !TextUtils.isEmpty(headimgInfo.getImgUrl())) {
            int padding = DensityUtil.dpToPx(1.5f);
            imageView.setPaddingRelative(padding, padding, padding, padding);
            userBgImg.setVisibility(View.VISIBLE);
            ImageLoader2.loadBackground(getContext(), userBgImg, headimgInfo.getImgUrl(), 0);
        } else {
            userBgImg.setVisibility(View.GONE);
            imageView.setPaddingRelative(0, 0, 0, 0);
        }
        TextView commentTv = holder.getView(R.id.commentTv);
        commentTv.setOnLongClickListener(new UserLongClickListener(chatPrivateMessage.getSendUserId(), chatPrivateMessage.getNickname()));
        commentTv.setTextColor(Color.parseColor("#ffffff"));
        // The text is assembled in a buffer so that each span's start and end offsets are known as
        // pieces are appended.
        StringBuffer sb = new StringBuffer();
        List<ReplacementSpan> spans = SpanFactory.instance.createMedalSpans(
                getContext(),
                chatPrivateMessage.getUserMedal(),
                chatPrivateMessage.getWealthLevel(),
                chatPrivateMessage.getCharmLevel(),
                true,
                true,
                false,
                chatPrivateMessage.getPlatformLevel()
        );
        // one placeholder character per medal span
        for (ReplacementSpan ignored : spans) {
            // Every placeholder is "*", so inserting at the front gives the same result as
            // appending; with three medal spans the text begins "***" and medal i covers [i, i+1).
            sb.insert(0, "*");
        }
        // start equals the number of medal spans, the index of the nickname's first character.
        int start = sb.length();
        sb.append(chatPrivateMessage.getNickname() + "：");
        int startAtUser = -1, endAtUser = -1;
        for (ChatAtMessage.ReceiverUser user : chatPrivateMessage.getAtUserList()) {
            final String nickname = user.getAtUserName();
            if (user.getAtUserID() == UserSession.getUserId()) {
                // For example, with a buffer length of 10 and the name "Amy", startAtUser is 10
                // and endAtUser is 14, covering "@Amy" but not the trailing space; if the current
                // user is mentioned more than once, the last mention is the one kept.
                startAtUser = sb.length();
                endAtUser = startAtUser + nickname.length() + 1;
            }
            sb.append("@" + nickname + " ");
        }
        sb.append(chatPrivateMessage.getMess());
        final SpannableString msg = new SpannableString(sb);
        for (int i = 0, size = spans.size(); i < size; i++) {
            applySpan(msg, spans.get(i), i, i + 1);
        }
        // The range runs one character past the nickname so the colon after it shares the nickname
        // colour.
        applyColor(msg, chatPrivateMessage.isRedName() ? ContextCompat.getColor(getContext(), R.color.color_feature_3) : ContextCompat.getColor(getContext(), R.color.common_screen_main_color), start, start + chatPrivateMessage.getNickname().length() + 1);
        // A matched mention always starts after the nickname and colon, so it is at least 1; -1
        // means the current user was not mentioned.
        if (startAtUser > 0) {
            applyColor(msg, ContextCompat.getColor(getContext(), R.color.color_feature_3), startAtUser, endAtUser);
        }
        // The click target covers only the nickname, not the colon.
        applySpan(msg, new UserClickSpan(chatPrivateMessage.getSendUserId(), chatPrivateMessage.getRoomManager()), start, start + chatPrivateMessage.getNickname().length());
        commentTv.setText(msg);
        commentTv.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }
}
