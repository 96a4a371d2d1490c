/*
 * Binds a notification row for an EmojiBean: avatar, badges and nickname come from
 * getCommonSpannable, and for notify values 2 and 3 a result span is drawn over a trailing "&"
 * marker. Tapping the text forwards the sender id to the shared listener with manager flag "0".
 */
package live.publicscreen.item;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.chat.data.bean.EmojiBean;

import app.image.transform.ImageLoader2;
import app.ui.badge.ImageSpan2;
import app.ui.badge.LuckyNumberSpan;
import app.ui.widget.LinkTouchMovementMethod;
import app.ui.widget.ViewExtensions;

import live.publicscreen.PublicScreenMessageAdapter;

import kotlin.text.StringsKt;

public final class EmojiMessageItem extends PublicScreenMessageAdapter<EmojiBean> {

  @Override
  public int getLayoutId() {
    return R.layout.widget_live_public_screen_item;
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, final EmojiBean emojiBean) {
    ReplacementSpan resultSpan;
    int markIndex;
    ImageView imageView = (ImageView) baseViewHolder.getView(R.id.userImg);
    ImageLoader2.loads(getContext(), imageView, emojiBean.getHeadimgUrl(), R.drawable.img_header_default_373443);
    TextView textView = (TextView) baseViewHolder.getView(R.id.commentTv);
    textView.setTextColor(Color.parseColor("#ffffff"));
    ViewExtensions.setDebouncedClickListener(textView, view -> onCommentClick(this, emojiBean, view));
    // The trailing "&" marks where the result span is placed
    SpannableString spannable = getCommonSpannable(emojiBean.getNickname() + " &", "", emojiBean.getWealthLevel(), emojiBean.getCharmLevel(), true, false, emojiBean.userMedal, false, emojiBean.getPlatformLevel());
    if (emojiBean.getNotify() == 2) {
      int npoit = emojiBean.getSeat().getResultPoit();
      // Values 1 to 6 pick the matching touzi mipmap; any other value falls back to touzi1.
      if (npoit == 1) {
        npoit = R.mipmap.touzi1;
      } else if (npoit == 2) {
        npoit = R.mipmap.touzi2;
      } else if (npoit == 3) {
        npoit = R.mipmap.touzi3;
      } else if (npoit == 4) {
        npoit = R.mipmap.touzi4;
      } else if (npoit == 5) {
        npoit = R.mipmap.touzi5;
      } else if (npoit == 6) {
        npoit = R.mipmap.touzi6;
      } else {
        npoit = R.mipmap.touzi1;
      }
      resultSpan = new ImageSpan2(getContext(), npoit);
      // Searching backward from the last index finds the appended marker even if the nickname
      // itself contains "&", because mess is empty and nothing follows the marker.
      markIndex = StringsKt.lastIndexOf((CharSequence) spannable, "&", StringsKt.getLastIndex(spannable), false);
      if (markIndex >= 0) {
        applySpan(spannable, resultSpan, Integer.valueOf(markIndex), Integer.valueOf(markIndex + 1));
      }
    } else if (emojiBean.getNotify() == 3) {
      // Here the raw result value goes to LuckyNumberSpan without any range mapping. For other
      // notify values no span is applied, and the "&" stays as plain text.
      resultSpan = new LuckyNumberSpan(getContext(), emojiBean.getSeat().getResultPoit());
      markIndex = StringsKt.lastIndexOf((CharSequence) spannable, "&", StringsKt.getLastIndex(spannable), false);
      if (markIndex >= 0) {
        applySpan(spannable, resultSpan, Integer.valueOf(markIndex), Integer.valueOf(markIndex + 1));
      }
    }
    textView.setText(spannable);
    textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
  }

  public static final void onCommentClick(EmojiMessageItem emojiMessageItem, EmojiBean emojiBean, View view) {
    emojiMessageItem.notifyUserClick(emojiBean.getSendUserId(), "0");
  }
}
