/*
 * Binds a Koi win notice row as plain, non-clickable text. The koi_common_win format is filled
 * with the winner's nickname, the gift name and the gift count, and then the first occurrences of
 * the nickname and the gift name are tinted #FDE06B.
 */
package live.publicscreen.item;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.features.box.data.im.KoiWinNotice;

import live.publicscreen.PublicScreenMessageAdapter;

public final class KoiWinMessageItem extends PublicScreenMessageAdapter<KoiWinNotice> {

  @Override
  public int getLayoutId() {
    return R.layout.widget_live_public_screen_item_koi_win;
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, KoiWinNotice koiWinNotice) {
    String nickname;
    String giftName;
    TextView textView = (TextView) baseViewHolder.getView(R.id.commentTv);
    Context context = getContext();
    Object[] formatArgs = new Object[3];
    KoiWinNotice.UserInfo userInfo = koiWinNotice.getUserInfo();
    // Missing user or gift info passes null as the format argument rather than skipping it, so the
    // argument positions stay fixed.
    formatArgs[0] = userInfo == null ? null : userInfo.getNickname();
    KoiWinNotice.WinGift giftInfo = koiWinNotice.getGiftInfo();
    formatArgs[1] = giftInfo == null ? null : giftInfo.getGiftName();
    KoiWinNotice.WinGift giftInfoForCount = koiWinNotice.getGiftInfo();
    formatArgs[2] = giftInfoForCount == null ? null : Integer.valueOf(giftInfoForCount.getGiftNum());
    StringBuffer stringBuffer = new StringBuffer(context.getString(R.string.koi_common_win, formatArgs));
    SpannableString spannableString = new SpannableString(stringBuffer);
    KoiWinNotice.UserInfo userInfoForColor = koiWinNotice.getUserInfo();
    // A null user or nickname falls back to an empty string for the search; indexOf("") returns 0,
    // so the tint then covers an empty range at the start.
    if (userInfoForColor == null || (nickname = userInfoForColor.getNickname()) == null) {
      nickname = "";
    }
    // The buffer holds the same characters as the spannable, so indices found here apply directly
    // to it.
    int nameStart = stringBuffer.indexOf(nickname);
    if (nameStart >= 0) {
      applyColor(spannableString, Color.parseColor("#FDE06B"), Integer.valueOf(nameStart), Integer.valueOf(nameStart + (nickname == null ? 0 : nickname.length())));
    }
    KoiWinNotice.WinGift giftInfoForColor = koiWinNotice.getGiftInfo();
    if (giftInfoForColor == null || (giftName = giftInfoForColor.getGiftName()) == null) {
      giftName = "";
    }
    int giftStart = stringBuffer.indexOf(giftName);
    if (giftStart >= 0) {
      applyColor(spannableString, Color.parseColor("#FDE06B"), Integer.valueOf(giftStart), Integer.valueOf(giftStart + (giftName == null ? 0 : giftName.length())));
    }
    textView.setText(spannableString);
    // No clickable spans are set here, so no movement method is installed.
    textView.setMovementMethod(null);
  }
}
