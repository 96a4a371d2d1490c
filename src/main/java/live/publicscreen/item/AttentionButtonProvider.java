package live.publicscreen.item;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.data.imresult.AttentionAnchorButton;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.user.userInfo.data.UserApi;
import com.live.voice_room.event.AttentionBus;

import androidx.core.content.ContextCompat;

import app.device.DensityUtil;
import app.device.ToastUtils;
import app.lifecycle.RxLifecycleUtils;
import app.network.http.ResultObserver;
import app.ui.badge.AvatarSpan;
import app.ui.badge.LoadCallback;
import app.ui.widget.LinkTouchMovementMethod;
import app.user.session.UserSession;
import live.publicscreen.PublicScreenMessageAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Row inviting the viewer to follow the anchor. It shows the anchor's avatar inline, and tapping
 * the avatar area follows.
 */
public final class AttentionButtonProvider extends PublicScreenMessageAdapter<AttentionAnchorButton> {

  @Override
  public int getLayoutId() {
    return R.layout.widget_live_public_screen_item;
  }

  @Override
  public void convert(@NotNull BaseViewHolder holder, @NotNull final AttentionAnchorButton data) {
    ImageView userImg = holder.getView(R.id.userImg);
    userImg.setVisibility(View.GONE);
    TextView commentTv = holder.getView(R.id.commentTv);
    commentTv.setLineSpacing(DensityUtil.dpToPx(7.0f), 1.0f);
    String attTips = getContext().getString(R.string.attention_anchor_info, data.getAnchorNickname());
    // trailing characters hold the avatar, the placeholder and the tap area
    attTips += "   占";
    final SpannableString msg = new SpannableString(attTips);
    String anchorHeaderSrc = data.getAnchorHeaderSrc();
    // Throws if the anchor has no header source, so the avatar span never gets a null URL.
    Intrinsics.checkNotNull(anchorHeaderSrc);
    AvatarSpan avatarSpan =
        new AvatarSpan(getContext(), anchorHeaderSrc, new LoadCallback() {
          @Override
          public void onLoaded(boolean succ) {
            // A finished image load rebinds the row so the span redraws with the picture. This
            // only happens if the item is still in the list. Exceptions from
            // the notify are printed and ignored.
            if (succ) {
              if (getAdapter() == null) {
                return;
              }
              int index = getAdapter().getData().indexOf(data);
              if (index >= 0) {
                try {
                  getAdapter().notifyItemChanged(index);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
        });
    // With text ending "   占" of length L, the avatar sits on the third space (L-2). The
    // transparent color hides 占 (L-1). The click area covers L-3 to L. For example, L = 14 gives
    // avatar 12–13, hidden 13–14 and click 11–14.
    applySpan(msg, avatarSpan, msg.length() - 2, msg.length() - 1);
    //透明占位符
    applyColor(msg, Color.parseColor("#00000000"), msg.length() - 1, msg.length());

    applySpan(msg, new ClickableSpan() {
      @Override
      public void onClick(@NotNull View widget) {
        // Following only proceeds once the login check passes.
        if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
          follow(data);
        }
      }

      @Override
      public void updateDrawState(@NotNull TextPaint ds) {
        // no link color or underline
      }
    }, msg.length() - 3, msg.length());

    commentTv.setText(msg);
    commentTv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_screen_main_color));
    // Needed so taps reach the ClickableSpan.
    commentTv.setMovementMethod(LinkTouchMovementMethod.getInstance());
  }

  /**
   * Follows the anchor from the current room, with the request disposed along with the lifecycle.
   * On success it shows a toast, removes this row from the adapter and posts AttentionBus so
   * other screens see the follow. On error it toasts the server message.
   */
  public final void follow(AttentionAnchorButton data) {
    UserApi.Companion.getInstance()
        .addAttention(data.getAnchorId(), LiveRoomManager.Companion.getInstance().getRoomId())
        .as(RxLifecycleUtils.autoDispose())
        .subscribe(new ResultObserver<Object>() {
          @Override
          public void onError(@NotNull HttpErrorException e) {
            ToastUtils.showMessage(e.getMessage());
          }

          @Override
          public void onSuccess(@NotNull Object details) {
            ToastUtils.showMessageRes(R.string.attention_success);
            getAdapter().remove(data);
            EventBus.getDefault().post(new AttentionBus(data.getAnchorId(), true));
          }
        });
  }
}
