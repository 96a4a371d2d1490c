/*
 * Rounded, centre-cropped home banner built on CommonBanner. The click handler drops fast repeat
 * clicks and users who are not logged in. It then puts the current user ID into "userid=*" or
 * "userId=*" placeholders and routes the link. The link can open the external browser, an in-app
 * H5 page or a MainActivity tab, or it can enter a live room through LiveStartHelperNew. For room
 * links with roomId -1, the room comes from firstRoomId, which callers set from outside.
 */
package com.live.voice_room.main.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.common.H5Activity
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.common.widget.CommonBanner
import com.live.voice_room.main.data.bean.BannerBean
import com.live.voice_room.main.view.activity.MainActivity
import com.youth.banner.holder.BannerImageHolder
import app.device.ClickGuard
import app.image.transform.ImageLoader2
import app.user.session.UserSession

class MainBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonBanner(context, attrs, defStyleAttr) {
    /**
     * Read only for links whose roomId is -1. While it is still 0, such links do nothing.
     */
    var firstRoomId: Long = 0

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setRound(16f)
        setOnBannerClickListener(object : CommonBanner.OnBannerClickListener {
            override fun onBannerClick(bannerBean: BannerBean) {
                if (ClickGuard.isFastClick()) {
                    return
                }
                if (!UserSession.ensureLoggedInWithDialog()) {
                    return
                }
                var url = bannerBean.linkUrl
                // The two spellings are checked separately. With user 42, "a?userid=*" becomes
                // "a?userid=42".
                if (url.contains("userid=*")) {
                    url = url.replace("userid=*", "userid=" + UserSession.userId)
                }
                if (url.contains("userId=*")) {
                    url = url.replace("userId=*", "userId=" + UserSession.userId)
                }
                // transferType 2 opens the system browser if "http" appears anywhere in the link.
                // Every other case goes through the prefix checks below.
                if (bannerBean.transferType == 2 && url.contains("http")) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                } else {
                    // Prefixes are tried in order, and an unmatched link does nothing. The hihi:
                    // tab links need the context to be a MainActivity: video selects tab 1 and
                    // audio selects tab 0.
                    if (url.startsWith("http")) {
                        H5Activity.launcher.launch(context, url)
                    } else if (url.startsWith("hihi:video")) {
                        (context as MainActivity).selectTab2(1)
                    } else if (url.startsWith("hihi:audio")) {
                        (context as MainActivity).selectTab2(0)
                    } else if (url.startsWith("hihi:enterRoom")) {
                        // A parse failure leaves roomId at 0, so no room is entered.
                        var roomId: Long = 0
                        var ac: String? = null
                        try {
                            //hihi:enterRoom?roomId=-1&ac=adLove
                            if (url.contains("&ac=")) {
                                //跳入房间
                                val start = url.indexOf("=") + 1
                                // For "hihi:enterRoom?roomId=-1&ac=adLove", the text between the
                                // first "=" and "&ac=" gives roomId -1, and the rest gives ac
                                // "adLove". The room ID therefore has to be the first parameter.
                                val end = url.lastIndexOf("&ac=")
                                val s = url.substring(start, end)
                                roomId = s.toLong()
                                // ac is assigned only after roomId parses. If the parse fails, ac
                                // stays null.
                                ac = url.substring(url.lastIndexOf("&ac=") + 4)
                            } else {
                                //跳入房间
                                val start = url.indexOf("=") + 1
                                // For "hihi:enterRoom?roomId=123", everything after the first "="
                                // is parsed, giving 123.
                                val s = url.substring(start)
                                roomId = s.toLong()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Maps ac to the builder's action code: adLove is 3, longhu is 1, jinli is
                        // 2, and null or anything else is 0.
                        val action =
                            when (ac) {
                                "adLove" -> {
                                    3
                                }

                                "longhu" -> {
                                    1
                                }

                                "jinli" -> {
                                    2
                                }

                                else -> {
                                    0
                                }
                            }

                        // -1 means use firstRoomId, and only when it is positive. A positive ID is
                        // entered directly. 0 and other negative values are ignored.
                        if (roomId == -1L) {
                            if (firstRoomId > 0) {
                                val builder = LiveStartConfigBuilder()
                                builder.roomId = firstRoomId
                                builder.action = action
                                LiveStartHelperNew
                                    .enterLiveRoom(context, builder)
                            }
                        } else if (roomId > 0) {
                            val builder = LiveStartConfigBuilder()
                            builder.roomId = roomId
                            builder.action = action
                            LiveStartHelperNew.enterLiveRoom(context, builder)
                        }
                    }
                }
            }
        })
    }

    /**
     * Only headerVideoType (1) asks for MainVideoType. Any other value, headerVoiceType included,
     * asks for MainVoiceType.
     */
    fun getBannerData(type: Int) {
        var position = CommonBanner.MainVoiceType
        if (type == headerVideoType) {
            //video
            position = CommonBanner.MainVideoType
        }
        super.getData(position)
    }

    /**
     * Each item's image takes this banner's scaleType and the 343x100 loading and error drawables.
     */
    override fun loadImg(holder: BannerImageHolder, data: String, position: Int, size: Int) {
        holder.imageView.scaleType = scaleType
        ImageLoader2.load(
            context, holder.imageView, data, 0,
            R.drawable.img_loading_default_343_100,
            R.drawable.img_error_default_343_100
        )
    }

    companion object {
        const val headerVideoType = 1
        const val headerVoiceType = 2
    }
}
