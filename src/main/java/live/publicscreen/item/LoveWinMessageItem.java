/*
 * Binds a love win notice as white, non-clickable text built by buildLoveWinText. That method
 * fills common_love_win_format with the nickname, gift name and win count, then tints the first
 * occurrences of the nickname and gift name #FDE06B.
 */
package live.publicscreen.item;

import android.graphics.Color;
import android.text.SpannableString;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.imresult.LoveWinNotice;

import live.publicscreen.PublicScreenMessageAdapter;

public final class LoveWinMessageItem extends PublicScreenMessageAdapter<LoveWinNotice> {

  @Override
  public int getLayoutId() {
    return R.layout.widget_live_public_screen_item_love;
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, LoveWinNotice loveWinNotice) {
    TextView textView = (TextView) baseViewHolder.getView(R.id.commentTv);
    textView.setTextColor(Color.parseColor("#ffffff"));
    textView.setText(buildLoveWinText(loveWinNotice));
    // No link handling is needed because the text holds only color spans.
    textView.setMovementMethod(null);
  }

  public final SpannableString buildLoveWinText(LoveWinNotice data) {
    String nickname;
    LoveWinNotice.UserInfo userInfo = data.getUserInfo();
    // A missing user or nickname becomes an empty string, both in the format and in the search
    // that follows.
    if (userInfo == null || (nickname = userInfo.getNickname()) == null) {
      nickname = "";
    }
    StringBuffer stringBuffer = new StringBuffer(getContext().getString(R.string.common_love_win_format, nickname, data.getGiftName(), Integer.valueOf(data.getWinNum())));
    SpannableString spannableString = new SpannableString(stringBuffer);

    int nameStart = stringBuffer.indexOf(nickname);
    if (nameStart >= 0) {
      applyColor(spannableString, Color.parseColor("#FDE06B"), Integer.valueOf(nameStart), Integer.valueOf(nameStart + nickname.length()));
    }

    // Only the first match is tinted; if the gift name also appears earlier, for example inside
    // the nickname, that earlier text is colored instead.
    int giftStart = stringBuffer.indexOf(data.getGiftName());
    if (giftStart >= 0) {
      applyColor(spannableString, Color.parseColor("#FDE06B"), Integer.valueOf(giftStart), Integer.valueOf(giftStart + data.getGiftName().length()));
    }
    return spannableString;
  }
}
