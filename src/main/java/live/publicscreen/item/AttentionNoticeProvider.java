/*
 * Renders a public-screen row announcing a follow, with the avatar hidden. getCommonSpannable
 * builds the text from the follower's nickname, the message, and their medal and level data. The
 * nickname is then recoloured inside the result, and the message wording depends on whether the
 * viewer is the room's anchor.
 */
package live.publicscreen.item;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.imresult.AttentionAnchorNotice;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import androidx.core.content.ContextCompat;

import live.publicscreen.PublicScreenMessageAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class AttentionNoticeProvider extends PublicScreenMessageAdapter<AttentionAnchorNotice> {

  @Override
  public int getLayoutId() {
    return R.layout.widget_live_public_screen_item;
  }

  @Override
  public void convert(@NotNull BaseViewHolder holder, @NotNull AttentionAnchorNotice data) {
    ImageView userImg = holder.getView(R.id.userImg);
    userImg.setVisibility(View.GONE);
    TextView commentTv = holder.getView(R.id.commentTv);
    commentTv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_screen_main_color));
    AttentionAnchorNotice.UserInfo userInfo = data.getUserInfo();
    // Two trailing spaces separate the nickname from the message, and the later recolour covers
    // only the bare nickname, not these spaces.
    String nickname = Intrinsics.stringPlus(userInfo.getNickname(), "  ");
    // isAnchor chooses attention_your when the current user is the anchor, otherwise
    // attention_anchor.
    String content = getContext().getString(LiveRoomManager.Companion.getInstance().isAnchor()
        ? R.string.attention_your : R.string.attention_anchor);
    // the platform flag is passed as false
    SpannableString msg =
        getCommonSpannable(nickname, content, userInfo.getWealthLevel(), userInfo.getCharmLevel(), true, true, userInfo.getUserMedal(), false, userInfo.getPlatformLevel());
    // A case-sensitive search finds the nickname after any medal characters; when it is found,
    // red-name users get color_feature_3 over exactly nickname.length() characters.
    if (StringsKt.indexOf(msg, userInfo.getNickname(), 0, false) >= 0) {
      applyColor(msg,userInfo.isRedName()?ContextCompat.getColor(getContext(), R.color.color_feature_3) : ContextCompat.getColor(getContext(), R.color.common_screen_main_color),
              StringsKt.indexOf(msg, userInfo.getNickname(), 0, false), StringsKt.indexOf(msg, userInfo.getNickname(), 0, false) + userInfo
          .getNickname().length());
    }
    commentTv.setText(msg);
    // This row sets no clickable span, so no link movement method is installed on the text.
    commentTv.setMovementMethod(null);
  }
}
