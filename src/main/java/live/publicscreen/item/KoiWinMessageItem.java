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
    Object[] objArr = new Object[3];
    KoiWinNotice.UserInfo userInfo = koiWinNotice.getUserInfo();
    // A missing user or gift passes null into the format arguments rather than skipping the
    // message.
    objArr[0] = userInfo == null ? null : userInfo.getNickname();
    KoiWinNotice.WinGift giftInfo = koiWinNotice.getGiftInfo();
    objArr[1] = giftInfo == null ? null : giftInfo.getGiftName();
    KoiWinNotice.WinGift giftInfo2 = koiWinNotice.getGiftInfo();
    objArr[2] = giftInfo2 == null ? null : Integer.valueOf(giftInfo2.getGiftNum());
    StringBuffer stringBuffer = new StringBuffer(context.getString(R.string.koi_common_win, objArr));
    SpannableString spannableString = new SpannableString(stringBuffer);
    KoiWinNotice.UserInfo userInfo2 = koiWinNotice.getUserInfo();
    // A null nickname is replaced before searching, so indexOf is never given null.
    if (userInfo2 == null || (nickname = userInfo2.getNickname()) == null) {
      nickname = "";
    }
    // Only the first occurrence is coloured. If the formatted template contains the nickname text
    // earlier, that earlier spot gets the colour.
    int indexOf = stringBuffer.indexOf(nickname);
    if (indexOf >= 0) {
      applyColor(spannableString, Color.parseColor("#FDE06B"), Integer.valueOf(indexOf), Integer.valueOf(indexOf + (nickname == null ? 0 : nickname.length())));
    }
    KoiWinNotice.WinGift giftInfo3 = koiWinNotice.getGiftInfo();
    if (giftInfo3 == null || (giftName = giftInfo3.getGiftName()) == null) {
      giftName = "";
    }
    // The gift name is searched on its own, independently of the nickname match.
    int indexOf2 = stringBuffer.indexOf(giftName);
    if (indexOf2 >= 0) {
      applyColor(spannableString, Color.parseColor("#FDE06B"), Integer.valueOf(indexOf2), Integer.valueOf(indexOf2 + (giftName == null ? 0 : giftName.length())));
    }
    textView.setText(spannableString);
    // The text has no clickable spans, so no movement method is set.
    textView.setMovementMethod(null);
  }
}
