/*
 * Shows a bottom popup that switches between a main joke panel, a player panel and a save panel,
 * all looked up by id in the inflated layout. launch checks login, stores actionType and
 * selectUserId on a new instance, then shows it through XPopup. onCreate reads those fields, so
 * they must be set before the popup is shown. onCreate also wires the child views' back and send
 * callbacks, registers the dialog on EventBus, and opens the save panel instead of the main one
 * when actionType equals actionOpenSave. A JokeUpdateIM event refreshes the main panel until
 * dismiss unregisters the dialog.
 */
package com.live.voice_room.bussness.live.features.joke

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.UserSession
import app.ui.widget.addClickScale
import app.ui.widget.setDebouncedClickListener
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeUpdateIM
import com.live.voice_room.bussness.live.features.joke.view.JokeMainView
import com.live.voice_room.bussness.live.features.joke.view.JokePlayerView
import com.live.voice_room.bussness.live.features.joke.view.JokeSaveView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ViewConstructor")
/**
 *  其他页面调到Dialog 的type
 * actionType 为 [JokeMainDialog.actionOpenSave] 则为恶搞的维修页面。
 */
class JokeMainDialog(context: Context) : BottomPopupView(context) {

    /**
     * Set only by launch before showing and compared with actionOpenSave in onCreate; the default
     * 0 keeps the main panel.
     */
    private var actionType = 0

    /**
     * Handed to the main view on create, and to the save view when actionType is actionOpenSave;
     * stays 0 when launch is called without it.
     */
    private var selectUserId = 0L

    override fun dismiss() {
        // Pairs with the register call in onCreate so a dismissed dialog stops receiving
        // JokeUpdateIM events.
        EventBus.getDefault().unregister(this)
        super.dismiss()
    }


    public override fun getImplLayoutId(): Int {
        return R.layout.live_joke_dialog_main
    }

    public override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)

        getMainView().apply {
            sendJokeGiftListener = {
                this@JokeMainDialog.dismiss()
            }
        }
        getPlayerView().setBackListener {
            showMainView()
        }


        findViewById<ImageView>(ViewIds.playerBtn).apply {
            this.addClickScale(0.84f, 200)
        }.setDebouncedClickListener {

            // Hides both buttons and every panel first, so only the player panel ends up visible.
            hideAll()
            getPlayerView().showPlayerView()
        }

        findViewById<JokeSaveView>(ViewIds.saveView).apply {
            backListener = {
                this@JokeMainDialog.showMainView()
            }
            sendSaveGiftListener = {
                dismiss()
            }
        }
        findViewById<ImageView>(ViewIds.saveBtn).apply {
            this.addClickScale(0.84f, 200)
        }.setDebouncedClickListener {
            hideAll()
            findViewById<JokeSaveView>(ViewIds.saveView).showSaveView()
        }
        // Restores the buttons and main panel before the main view loads data for selectUserId;
        // the save branch below undoes this when needed.
        showMainView()
        findViewById<JokeMainView>(ViewIds.mainView).showMainView(selectUserId)

        // Example: launch(ctx, actionOpenSave, 123) hides everything and opens the save view for
        // user 123 instead of the main panel.
        if (actionType == actionOpenSave) {
            hideAll()
            findViewById<JokeSaveView>(ViewIds.saveView).showSaveView(selectUserId)
        }
    }

    private fun showMainView() {
        findViewById<ImageView>(ViewIds.playerBtn).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.saveBtn).visibility = View.VISIBLE
        findViewById<JokeMainView>(ViewIds.mainView).visibility = View.VISIBLE
    }

    private fun hideAll() {

        // Buttons become INVISIBLE and keep their space, while the panels become GONE and drop out
        // of the layout.
        findViewById<ImageView>(ViewIds.playerBtn).visibility = View.INVISIBLE
        findViewById<ImageView>(ViewIds.saveBtn).visibility = View.INVISIBLE
        findViewById<JokeMainView>(ViewIds.mainView).visibility = View.GONE
        findViewById<JokePlayerView>(ViewIds.playerView).visibility = View.GONE
        getSaveView().visibility = View.GONE
    }


    /**
     * Delivered on the main thread because it touches views; it reloads the main panel without
     * passing a user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun baseChatEvent(jokeUpdateIM: JokeUpdateIM) {
        getMainView().showMainView()
    }

    private inline fun getMainView(): JokeMainView {
        return findViewById<JokeMainView>(ViewIds.mainView)
    }

    private inline fun getPlayerView(): JokePlayerView {
        return findViewById<JokePlayerView>(ViewIds.playerView)
    }

    private inline fun getSaveView(): JokeSaveView {
        return findViewById<JokeSaveView>(ViewIds.saveView)
    }

    companion object {
        /**
         * 其他页面调到Dialog 的type
         *   actionType 为 [JokeMainDialog.actionOpenSave] 则为恶搞的维修页面。
         */
        const val actionOpenSave = 1

        /**
         * @param context
         * @param actionType  其他页面调到Dialog 的type
         *   actionType 为 [JokeMainDialog.actionOpenSave] 则为恶搞的维修页面。
         * @param selectUserId
         *   actionType为 actionOpenSave时，需要使用，为individualId, 其余为 滑到选中跟进的userId.
         */
        fun launch(context: Context, actionType: Int = 0, selectUserId: Long = 0L) {
            if (!UserSession.ensureLoggedInWithDialog()) return
            val d = JokeMainDialog(context).apply {
                this.actionType = actionType
                this.selectUserId = selectUserId
            }
            XPopup.Builder(context)
                .hasShadowBg(false)
                .enableDrag(false)
                .asCustom(d).show()
        }
    }
}
