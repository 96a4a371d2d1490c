/*
 * Runs a bottom-sheet recorder that captures MP3 voice clips of 3 to 120 seconds and hands the
 * finished file to a RecordListener. A single state value cycles through none, recording and
 * paused as the record button is tapped. Each UI switcher writes that state itself, then starts or
 * cancels a one-second Rx timer that counts seconds and redraws the progress arc. Ending stops the
 * recorder and waits for its result callback on the UI thread. It then dismisses the popup and
 * reports the file path with the length in milliseconds.
 */
package com.live.voice_room.bussness.square.ui.dialog

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.device.DateUtil
import app.device.FileUtils
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.ui.loading.LoadingHelper
import app.ui.widget.click
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.square.ui.widget.AudioRecordProgressView
import com.live.voice_room.bussness.square.ui.widget.PublishMediaVoiceView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PublishRecordVoiceNewDialog(context: Context) :
    BottomPopupView(context) {


    companion object {
        /**
         * Launch dialog
         */
        fun show(
            context: Context,
            listener: RecordListener
        ): PublishRecordVoiceNewDialog {
            // The listener is set before the popup is shown, since onCreate wires buttons whose
            // results call it.
            val dialog = PublishRecordVoiceNewDialog(context)
            dialog.listener = listener

            // Drag, outside touches and back presses cannot close it, so only the close and
            // confirm buttons or dismiss calls end the popup.
            XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show()
            return dialog
        }
    }


    /**
     * 录音计时订阅
     */
    private var d: Disposable? = null

    /**
     * 录音结果监听器
     */
    private lateinit var listener: RecordListener

    /**
     * 录音长度
     */
    private var recordCurrLength = 0

    /**
     * 录音文件路径
     */
    private val audioFile =
        FileUtils.getStorageRootPath() + "/vLive/mediaCache/voice/"

    /**
     * 没录音
     */
    private var recordNone = 0

    /**
     * 开始录音
     */
    private val recordStart = 1

    /**
     * 暂停录音
     */
    private val recordPause = 2

    /**
     * 结束录音
     */
    private val recordFinish = 3

    /**
     * 当前录音状态
     */
    private var currState = recordNone

    /**
     * 取消录音计时
     */
    private fun cancelTimeDisposable() {
        // Clearing d as well as disposing it is what lets recordTime start a fresh timer on the
        // next resume.
        val timeDisposable = d

        if (timeDisposable != null) {
            timeDisposable.dispose()
            d = null
        }
    }

    /**
     * 初始记录器状态
     *
     */
    private fun initRecord() {
        recordCurrLength = 0
        currState = recordNone
    }


    private fun recordEnd() {
        // Under 3 counted seconds the clip is refused with a toast and recording continues
        // untouched.
        if (recordCurrLength < 3) {
            ToastUtils.show(context.getString(R.string.record_time_little))
            return
        }

        cancelTimeDisposable()
        LoadingHelper.getInstance().showLoading()

        RecordManager.getInstance().stop()

        // The result comes from the recorder, so the work is posted to a view to run on the UI
        // thread before it touches the loading indicator and the dialog.
        RecordManager.getInstance().setRecordResultListener {

            findViewById<ImageView>(R.id.closeImg).post {
                LoadingHelper.getInstance().dismissLoading()
                dismiss()

                // Reported duration is seconds times 1000, so a 45-second clip gives 45000.
                if (recordCurrLength >= 3) {
                    listener.onRecorded(
                        PublishMediaVoiceView.AudioItem(
                            it.path,
                            recordCurrLength * 1000,
                            ""
                        )
                    )
                }
            }
        }

    }

    @SuppressLint("AutoDispose")
    private fun recordTime() {
        // The null check keeps a single timer: startRecord and showStartRecordUI both call this
        // method when recording begins.
        if (d == null) {
            findViewById<AudioRecordProgressView>(R.id.audioRecordProgressView).drawProBg()
            d = Flowable.interval(1, TimeUnit.SECONDS)
                .compose(RxLifecycleUtils.flowableSchedulers())
                .subscribe {
                    recordCurrLength++
                    showTitleBtn()
                    findViewById<TextView>(R.id.timeLengthTv)
                        .text = DateUtil.formatSeconds(recordCurrLength)

                    //音频最长120秒,动态更新录音界面的圆弧
                    findViewById<AudioRecordProgressView>(R.id.audioRecordProgressView)
                        .setProgress(recordCurrLength.toFloat() / 120)

                    // At 120 seconds surplusTime is 0, outside 1..30, so recordEnd runs and
                    // recording stops at the two-minute cap; at 60 seconds the progress is 60 /
                    // 120 = 0.5.
                    val surplusTime = 120 - recordCurrLength
                    if (surplusTime !in 1..30 && 120 <= recordCurrLength) {
                        recordEnd()
                    }
                }
        }

    }

    /**
     * The argument is the current state, not a target: none starts recording, recording pauses and
     * paused resumes; the show methods then overwrite currState with the new state.
     */
    private fun setRecordVoiceState(state: Int) {
        currState = state

        if (currState == recordNone) {
            startRecord()
            showStartRecordUI()
        } else if (currState == recordStart) {
            showPauseRecordUI()
            RecordManager.getInstance().pause()
        } else if (currState == recordPause) {
            showStartRecordUI()
            RecordManager.getInstance().resume()
        }
    }

    /**
     * 切换到清除录音界面
     */
    private fun showNoneRecordUI() {
        currState = recordNone


        findViewById<TextView>(R.id.recordStatusTv)
            .text = context.getString(R.string.record)
        findViewById<ImageView>(R.id.recordImg)
            .setImageResource(R.mipmap.ic_square_record_voice_default)
        findViewById<TextView>(R.id.recordStatusTv).isSelected = true
    }

    /**
     * 切换到暂停录音界面
     */
    private fun showPauseRecordUI() {
        currState = recordPause
        findViewById<TextView>(R.id.recordStatusTv)
            .text = context.getString(R.string.record_stop)
        findViewById<TextView>(R.id.timeLengthTv)
            .text = DateUtil.formatSeconds(recordCurrLength)
        findViewById<ImageView>(R.id.recordImg)
            .setImageResource(R.mipmap.ic_square_record_voice_start)
        showTitleBtn()
        // Disposing the timer stops the seconds count while paused, so recordCurrLength keeps only
        // recorded time.
        cancelTimeDisposable()
    }

    /**
     * 切换到开始录音界面
     */
    private fun showStartRecordUI() {
        currState = recordStart
        findViewById<TextView>(R.id.timeLengthTv)
            .text = DateUtil.formatSeconds(recordCurrLength)
        findViewById<TextView>(R.id.recordStatusTv)
            .text = context.getString(R.string.recording)
        findViewById<ImageView>(R.id.recordImg)
            .setImageResource(R.mipmap.ic_square_record_voice_stop)
        showTitleBtn()
        recordTime()

    }

    private fun showTitleBtn() {
        // The status text is selected while fewer than 3 seconds are recorded, the minimum
        // recordEnd accepts.
        findViewById<TextView>(R.id.recordStatusTv).isSelected = recordCurrLength < 3
    }

    /**
     * 录音
     */
    private fun startRecord() {

        RecordManager.getInstance().start()
        recordTime()
    }

    private fun toggleUi() {
        if (currState == recordNone) {
            showNoneRecordUI()
        } else if (currState == recordStart) {
            showPauseRecordUI()
        } else if (currState == recordPause) {
            showStartRecordUI()
        }
    }


    override fun dismiss() {
        // Clearing the result listener on the shared recorder keeps a later stop from reporting
        // into this dismissed popup.
        RecordManager.getInstance().stop()
        RecordManager.getInstance().setRecordResultListener(null)
        super.dismiss()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.square_dialog_publish_record_voice_new
    }

    override fun onCreate() {
        super.onCreate()
        // The recorder is configured again on every creation because RecordManager hands out one
        // shared instance.
        RecordManager.getInstance().init(context.applicationContext as Application, false)
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3)
        RecordManager.getInstance().changeRecordDir(audioFile)

        findViewById<ImageView>(R.id.closeImg)
            .click {
                // Closing discards the clip: the timer stops and dismiss stops the recorder
                // without calling the listener.
                recordCurrLength = 0
                cancelTimeDisposable()
                dismiss()
            }
        findViewById<ImageView>(R.id.okView)
            .click {
                recordEnd()
            }
        findViewById<ImageView>(R.id.recordImg)
            .click {
                setRecordVoiceState(currState)
            }
        initRecord()
        // With the state just reset to none, this shows the idle record screen.
        toggleUi()
        RecordManager.getInstance().setRecordSoundSizeListener {  }
    }


    fun pauseRecordVoice() {
        // Passing recordStart drives setRecordVoiceState into its pause branch; in any other state
        // nothing happens.
        if (currState == recordStart) {
            setRecordVoiceState(recordStart)
        }
    }

    interface RecordListener {
        fun onRecorded(audio: PublishMediaVoiceView.AudioItem)
    }


}
