/*
 * Makes a tapped nickname in a notice open the profile screen for that notice's userId.
 */
package com.live.voice_room.bussness.chat.view.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.live.voice_room.bussness.chat.data.bean.notice.SquareNotice
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity

class NickClickSpan(private val activity: SquareMessageActivity, private val notice: SquareNotice) : ClickableSpan() {
  /**
   * The empty body keeps the text's existing paint, so no default link color or underline is
   * applied.
   */
  override fun updateDrawState(ds: TextPaint) {
  }

  override fun onClick(widget: View) {
    UserMainActivity.start(activity, notice.userId)
  }
}
