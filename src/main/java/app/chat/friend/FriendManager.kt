package app.chat.friend

import app.network.http.HttpClient
import app.network.http.ResultObserver
import com.privador.library.util.http.HttpErrorException

/**
 * Asks the server whether the current user may open a private chat with chatId (the server
 * refuses, for example, when the wealth level is too low). The callback hears the answer once.
 */
object FriendManager {
    private val httpClient = HttpClient()

    interface FriendCallback {
        fun onRejected()

        fun onAccepted()
    }

    @JvmOverloads
    fun verifyChatPermission(chatId: String, cb: FriendCallback, showLoading: Boolean = true) {
        val params = hashMapOf("buddyUserId" to chatId)
        val options = ResultObserver.ResultObserverOptions().setShowDialog(showLoading)
        httpClient.getObject("buddy/chat/verify", params, Any::class.java)
            .subscribe(object : ResultObserver<Any?>(options) {
                override fun onSuccess(value: Any?) {
                    cb.onAccepted()
                }

                override fun onError(exception: HttpErrorException) {
                    cb.onRejected()
                }
            })
    }
}
