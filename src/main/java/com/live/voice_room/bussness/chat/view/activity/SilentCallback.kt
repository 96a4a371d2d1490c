/*
 * A login listener that ignores both the error and the success outcome.
 */
package com.live.voice_room.bussness.chat.view.activity

import app.asset.download.LoginManager

class SilentCallback : LoginManager.OnLoginActionListener{
  override fun onError(code: Int, msg: String) {

  }

  override fun onSuccess() {

  }

}
