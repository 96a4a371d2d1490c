/*
 * Binds a welcome message row addressed to the current user: bubble background, avatar with an
 * optional head frame, badge spans, the sender's nickname, an "@" mention of the logged-in user's
 * nickname, and then the welcome text. A long press on the row, avatar or text reports the sender
 * to the listener's nickname long-press handler. Tapping the avatar or the nickname span reports a
 * head click with the room manager flag.
 */
package live.publicscreen.item;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.chat.data.bean.WelcomeMsgVo;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.user.userInfo.data.bean.BubbleInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;

import app.image.transform.ImageLoader2;
import app.device.DensityUtil;
import app.ui.badge.SpanFactory;
import app.ui.widget.LinkTouchMovementMethod;
import app.ui.widget.ViewExtensions;
import app.user.session.UserSession;

import live.publicscreen.PublicScreenMessageAdapter;

import java.util.List;

public final class WelcomeMessageItem extends PublicScreenMessageAdapter<WelcomeMsgVo> {

  @Override
  public int getLayoutId() {
    return R.layout.widget_live_public_screen_item_message;
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, final WelcomeMsgVo welcomeMsgVo) {
    View view = baseViewHolder.getView(R.id.rootView);
    BubbleInfo bubbleInfo = welcomeMsgVo.getLiveUserInfo().getBubbleInfo();
    String bubbleImg = bubbleInfo == null ? null : bubbleInfo.getBubbleImg();
    // A null or empty bubble image falls back to the gray shape; both branches set the background,
    // so a reused row never keeps an earlier bubble.
    if (bubbleImg == null || bubbleImg.length() == 0) {
      view.setBackgroundResource(R.drawable.live_shape_comment_item_gray);
    } else {
      ImageLoader2.loadBubble(getContext(), view, bubbleImg, 0);
    }
    view.setOnLongClickListener(new UserLongClickListener(welcomeMsgVo.getLiveUserInfo().getUserId(), welcomeMsgVo.getLiveUserInfo().getNickname()));
    ImageView imageView = (ImageView) baseViewHolder.getView(R.id.userImg);
    imageView.setVisibility(View.VISIBLE);
    imageView.setOnLongClickListener(new UserLongClickListener(welcomeMsgVo.getLiveUserInfo().getUserId(), welcomeMsgVo.getLiveUserInfo().getNickname()));
    ImageLoader2.loads(getContext(), imageView, welcomeMsgVo.getLiveUserInfo().getHeadimgUrl(), R.drawable.img_header_default_373443);
    LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
    // With no current room info the flag is "0"; otherwise it is the room's manager value as text.
    String isManager = String.valueOf(roomInfo == null ? 0 : roomInfo.getRoomManager());
    ViewExtensions.setDebouncedClickListener(imageView, clicked -> onCommentClick(this, welcomeMsgVo, isManager, clicked));
    imageView.setPaddingRelative(0, 0, 0, 0);
    ImageView frameView = (ImageView) baseViewHolder.getView(R.id.userBgImg);
    HeadimgInfo headimgInfo = welcomeMsgVo.getLiveUserInfo().getHeadimgInfo();
    // The frame is hidden when the info is missing, expired (an expiry time in epoch milliseconds
    // before now) or has an empty url. Otherwise the avatar gets 1.5dp of padding so it sits
    // inside the frame.
    if (headimgInfo == null || headimgInfo.getExpiredTime() < System.currentTimeMillis() || headimgInfo.getImgUrl().length() == 0) {
      frameView.setVisibility(View.GONE);
      imageView.setPaddingRelative(0, 0, 0, 0);
    } else {
      int dp = DensityUtil.dp(1.5f);
      imageView.setPaddingRelative(dp, dp, dp, dp);
      frameView.setVisibility(View.VISIBLE);
      ImageLoader2.loadHeadFrame(getContext(), frameView, headimgInfo.getImgUrl(), 0);
    }
    TextView textView = (TextView) baseViewHolder.getView(R.id.commentTv);
    textView.setOnLongClickListener(new UserLongClickListener(welcomeMsgVo.getLiveUserInfo().getUserId(), welcomeMsgVo.getLiveUserInfo().getNickname()));
    textView.setTextColor(Color.parseColor("#ffffff"));
    StringBuffer stringBuffer = new StringBuffer();
    List<ReplacementSpan> medalSpans = SpanFactory.instance.createMedalSpans(getContext(), welcomeMsgVo.getLiveUserInfo().getUserMedal(), welcomeMsgVo.getLiveUserInfo().getWealthLevel(), welcomeMsgVo.getLiveUserInfo().getCharmLevel(), true, true, false, welcomeMsgVo.getLiveUserInfo().getPlatformLevel());
    // One placeholder character per badge span precedes the nickname, exactly as in
    // getCommonSpannable.
    for (ReplacementSpan span : medalSpans) {
      stringBuffer.insert(0, "*");
    }
    // Worked example: two badge spans, sender "Ann", current user "Bob" give the text "**Ann：@Bob
    // hi". Then nameStart is 2, mentionStart is 6 and mentionEnd is 10, so the mention color
    // covers "@Bob" and stops before the space.
    int nameStart = stringBuffer.length();
    StringBuffer nameBuffer = stringBuffer.append(welcomeMsgVo.getLiveUserInfo().getNickname() + "：");
    int mentionStart = nameBuffer.length();
    int mentionEnd = mentionStart + 1 + UserSession.INSTANCE.getNickname().length();
    int i = 0;
    StringBuffer messageBuffer = nameBuffer.append("@" + UserSession.INSTANCE.getNickname() + " ").append(welcomeMsgVo.getWelcomeMsg());
    SpannableString spannableString = new SpannableString(messageBuffer);
    int size = medalSpans.size();
    if (size > 0) {
      // Applies span i over placeholder i for i from 0 to size-1; the size check keeps an empty
      // list from reading index 0.
      while (true) {
        int next = i + 1;
        applySpan(spannableString, medalSpans.get(i), Integer.valueOf(i), Integer.valueOf(next));
        if (next >= size) {
            break;
        }
        i = next;
      }
    }
    String liangTypeIcon = welcomeMsgVo.getLiveUserInfo().getLiangTypeIcon();
    boolean hasLiangIcon = liangTypeIcon.length() > 0;
    // The color range is the nickname length plus one, so it includes the full-width colon. The
    // color depends on whether the liang type icon string is non-empty.
    applyColor(spannableString, ContextCompat.getColor(getContext(), hasLiangIcon ? R.color.color_feature_2 : R.color.common_screen_main_color), Integer.valueOf(nameStart), Integer.valueOf(nameStart + welcomeMsgVo.getLiveUserInfo().getNickname().length() + 1));
    if (mentionStart > 0) {
      applyColor(spannableString, Color.parseColor("#FF2450"), Integer.valueOf(mentionStart), Integer.valueOf(mentionEnd));
    }
    // The click span covers only the nickname, not the colon, and passes the same manager flag as
    // the avatar tap. Its onClick also requires login, while the avatar tap does not.
    applySpan(spannableString, new UserClickSpan(welcomeMsgVo.getLiveUserInfo().getUserId(), isManager), Integer.valueOf(nameStart), Integer.valueOf(nameStart + welcomeMsgVo.getLiveUserInfo().getNickname().length()));
    textView.setText(spannableString);
    textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
  }

  public static final void onCommentClick(WelcomeMessageItem welcomeMessageItem, WelcomeMsgVo welcomeMsgVo, String isManager, View view) {
    welcomeMessageItem.notifyUserClick(welcomeMsgVo.getLiveUserInfo().getUserId(), isManager);
  }
}
