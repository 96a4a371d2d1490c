/*
 * Collects a real name, an ID code and front and back ID photos, then uploads both photos and
 * submits a certification request. The photo picker's result comes back through onActivityResult,
 * and isFrontPhoto, set before the picker opens, decides which slot it fills. Submitting runs a
 * fixed chain. validateAndUpload starts the front upload, PhotoUploadCallback stores each returned
 * URL and starts the back upload, and the back upload's success calls submitCertification. Each
 * uploadPhoto call shows the loading view, which is dismissed only when an upload or the request
 * fails, or when the request succeeds.
 */
package com.live.voice_room.bussness.user.userInfo.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.certify.data.CertifyRepository
import app.device.DensityUtil
import app.device.KeyboardUtils
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.image.transform.ImageLoader2
import app.imagepicker.PickerHelper
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import com.lzy.imagepicker.ImagePicker as PickerSettings
import app.ui.loading.LoadingHelper
import app.ui.widget.ViewExtensions
import app.user.session.FormatUtils
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.user.userInfo.data.UserUploadPhotoApi
import com.live.voice_room.bussness.user.userInfo.dialog.ExampleImageDialog
import com.live.voice_room.bussness.user.userInfo.dialog.PickImageDialog
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.seldalia.module_common_business.certify.data.bean.CertifyRequestBean
import me.imid.swipebacklayout.lib.SwipeBackLayout

class CertificationEditorActivity : HActivity<HMvpPresenter<*>>(), View.OnClickListener, TextWatcher {

    /**
     * Local picker path of the front photo, set in onActivityResult; validateAndUpload requires it
     * and the back path to be non-empty before uploading.
     */
    var frontPhotoPath: String? = null
    var backPhotoPath: String? = null
    /**
     * Remote URL returned by the front upload; submitCertification dereferences it with !!, which
     * holds because it only runs after both uploads succeed.
     */
    var frontUrl: String? = null
    var backUrl: String? = null
    /**
     * Remembers which slot the open picker is for, because onActivityResult receives no such flag
     * through the picker intent.
     */
    var isFrontPhoto = false

    override fun getLayoutId(): Int = R.layout.user_activity_certification

    override fun initViews() {
        // Prefills both fields from the launch extras, which start() always writes, so an empty
        // string leaves the field blank.
        findViewById<EditText>(ViewIds.et_name).setText(intent.getStringExtra("name"))
        findViewById<EditText>(ViewIds.et_code).setText(intent.getStringExtra("code"))

        // Caps the name at 16 characters and appends the shared FormatUtils filters after the
        // length filter.
        findViewById<EditText>(ViewIds.et_name).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(16),
            *FormatUtils.inputFilters
        )

        ViewExtensions.setDebouncedClickListener(findViewById<HTextView>(ViewIds.fl_audit), this)

        ViewExtensions.setDebouncedClickListener(findViewById<EditText>(ViewIds.et_name), this)
        ViewExtensions.setDebouncedClickListener(findViewById<EditText>(ViewIds.et_code), this)
        ViewExtensions.setDebouncedClickListener(findViewById<FrameLayout>(ViewIds.fl_live_front), this)
        ViewExtensions.setDebouncedClickListener(findViewById<FrameLayout>(ViewIds.fl_live_back), this)
        ViewExtensions.setDebouncedClickListener(findViewById<TextView>(ViewIds.tv_sample), this)

        // Both fields re-run updateSubmitButton after every edit, so the button state follows the
        // current text.
        findViewById<EditText>(ViewIds.et_name).addTextChangedListener(this)
        findViewById<EditText>(ViewIds.et_code).addTextChangedListener(this)

        // Sets the initial button state from the prefilled values; with both extras empty, the
        // button starts disabled.
        updateSubmitButton()
    }

    override fun getSwipeBackLayout(): SwipeBackLayout {
        return super.getSwipeBackLayout()
    }

    /**
     * Checks in order name, code, then both photo paths, and only the first missing item is
     * reported. For example, an empty name shows input_name even if the photos are also missing.
     * When all are present, it starts the front upload and returns before any toast.
     */
    private fun validateAndUpload() {
        val name = findViewById<EditText>(ViewIds.et_name).text.toString().trim()
        var errorMsg = 0

        if (TextUtils.isEmpty(name)) {
            errorMsg = R.string.input_name
        } else {
            val id = findViewById<EditText>(ViewIds.et_code).text.toString().trim()
            if (TextUtils.isEmpty(id)) {
                errorMsg = R.string.input_sdcard
            } else {
                if (TextUtils.isEmpty(frontPhotoPath) || TextUtils.isEmpty(backPhotoPath)) {
                    errorMsg = R.string.input_sd_picture
                } else {
                    uploadPhoto(true)
                    return
                }
            }
        }

        ToastUtils.showText(getString(errorMsg))
    }

    /**
     * Both dialog actions switch the picker to single mode and launch ImageGridActivity with
     * request code 1, which onActivityResult checks for. The shoot path differs only by the "TAKE"
     * extra.
     */
    private fun showPickImageDialog(isFront: Boolean) {
        isFrontPhoto = isFront
        PickImageDialog.show(this, object : PickImageDialog.ImageListener {
            override fun onAlbum() {
                PickerSettings.getInstance().setMultiMode(false)
                PickerHelper.openSinglePicker(this@CertificationEditorActivity, true)
                val intent = Intent(this@CertificationEditorActivity, ImageGridActivity::class.java)
                startActivityForResult(intent, 1)
            }

            override fun onShoot() {
                PickerSettings.getInstance().setMultiMode(false)
                PickerHelper.openSinglePicker(this@CertificationEditorActivity, true)
                val intent = Intent(this@CertificationEditorActivity, ImageGridActivity::class.java)
                intent.putExtra("TAKE", true)
                startActivityForResult(intent, 1)
            }

            override fun onDelete() {
            }
        })
    }

    /**
     * Enables the submit view only when the trimmed name and the trimmed code are both non-empty;
     * photos are not checked here, so validateAndUpload reports missing photos on click.
     */
    private fun updateSubmitButton() {
        val name = findViewById<EditText>(ViewIds.et_name).text.toString().trim()
        if (!TextUtils.isEmpty(name)) {
            val id = findViewById<EditText>(ViewIds.et_code).text.toString().trim()
            findViewById<HTextView>(ViewIds.fl_audit).isEnabled = !TextUtils.isEmpty(id)
        } else {
            findViewById<HTextView>(ViewIds.fl_audit).isEnabled = false
        }
    }

    /**
     * Called twice per submission, with true for the front photo and then false for the back from
     * the callback, so the loading view is shown again for the second upload.
     */
    private fun uploadPhoto(isFrontImage: Boolean) {
        LoadingHelper.getInstance().showLoading()
        val path = if (isFrontImage) {
            // Removes every "file:/" substring from the stored path before it is handed to the
            // uploader.
            frontPhotoPath!!.replace("file:/", "")
        } else {
            backPhotoPath!!.replace("file:/", "")
        }
        // The subscription is tied to this activity's lifecycle through autoDispose, and the
        // callback holds the activity to write the URLs and continue the chain.
        UserUploadPhotoApi.getInstance().uploadPhoto(path)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(PhotoUploadCallback(isFrontImage, this, ResultObserver.ResultObserverOptions("")))
    }

    /**
     * Sends the trimmed field values together with both uploaded URLs. On success it dismisses the
     * loading view, opens the auditing screen and closes this editor; on error it dismisses the
     * loading view and shows the message.
     */
    private fun submitCertification() {
        CertifyRepository.getInstance()
            .requestCertify(
                findViewById<EditText>(ViewIds.et_name).text.toString().trim(),
                findViewById<EditText>(ViewIds.et_code).text.toString().trim(),
                frontUrl!!,
                backUrl!!,
                2
            )
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<CertifyRequestBean>() {
                override fun onSuccess(bean: CertifyRequestBean?) {
                    LoadingHelper.getInstance().dismissLoading()
                    CertificationAuditingActivity.start(this@CertificationEditorActivity)
                    finish()
                }

                override fun onError(e: HttpErrorException) {
                    LoadingHelper.getInstance().dismissLoading()
                    ToastUtils.showText(e.message)
                }
            })
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Only this TextWatcher callback does work; the other two are required by the interface.
     */
    override fun afterTextChanged(s: Editable) {
        updateSubmitButton()
    }

    /**
     * Matches the clicked view by equality against each looked-up view; a view with no branch does
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view) {
            findViewById<HTextView>(ViewIds.fl_audit) -> validateAndUpload()
            findViewById<FrameLayout>(ViewIds.fl_live_front) -> {
                KeyboardUtils.hideSoftInput(this)
                showPickImageDialog(true)
            }
            findViewById<FrameLayout>(ViewIds.fl_live_back) -> {
                KeyboardUtils.hideSoftInput(this)
                showPickImageDialog(false)
            }
            findViewById<TextView>(ViewIds.tv_sample) -> {
                ExampleImageDialog.Companion.show(this)
                KeyboardUtils.hideSoftInput(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only a picker result with code 1004 for request 1 that carries data; anything
        // else is ignored.
        if (resultCode == 1004 && data != null && requestCode == 1) {
            val images = data.getSerializableExtra("extra_result_items") as ArrayList<*>?
            if (images!!.size > 0) {
                // Only the first selected item is used, which matches the single mode set before
                // launch.
                val imageItem = images[0] as ImageItem
                val filepath: String = imageItem.path
                // GIFs are rejected by path suffix, and the previous photo for that slot is kept.
                if (filepath.endsWith(".gif")) {
                    ToastUtils.showRes(R.string.cant_upload_gif)
                    return
                }

                // Stores the path for the slot chosen before the picker opened, shows it with a 6
                // dp corner radius and reveals that slot's tip text.
                if (isFrontPhoto) {
                    frontPhotoPath = imageItem.path
                    ImageLoader2.loadImageWithRadius(this, findViewById<ImageView>(ViewIds.iv_live_front), frontPhotoPath, DensityUtil.dp2px(6f))
                    findViewById<TextView>(ViewIds.tv_live_front_tip).visibility = View.VISIBLE
                } else {
                    backPhotoPath = imageItem.path
                    ImageLoader2.loadImageWithRadius(this, findViewById<ImageView>(ViewIds.iv_live_back), backPhotoPath, DensityUtil.dp2px(6f))
                    findViewById<TextView>(ViewIds.tv_live_back_tip).visibility = View.VISIBLE
                }
            }
        }
    }

    companion object Launcher {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, name: String = "", code: String = "") {
            if (context == null) return
            val intent = Intent(context, CertificationEditorActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("code", code)
            context?.startActivity(intent)
        }
    }

    // Uploads the front photo first, then the back photo, then submits the certification.
    private class PhotoUploadCallback constructor(
        private val isFront: Boolean,
        private val activity: CertificationEditorActivity,
        options: ResultObserver.ResultObserverOptions,
    ) : ResultObserver<String>(
        options
    ) {
        /**
         * The isFront flag given at construction decides whether this result is the front URL,
         * which triggers the back upload, or the back URL, which triggers submission.
         */
        override fun onSuccess(src: String) {
            if (isFront) {
                activity.frontUrl = src
                activity.uploadPhoto(isFront.not())
            } else {
                activity.backUrl = src
                activity.submitCertification()
            }
        }

        /**
         * A failure at either step stops the chain, so the back photo is not uploaded after a
         * front failure, and the user must submit again.
         */
        override fun onError(e: HttpErrorException) {
            ToastUtils.showText(e.message)
            LoadingHelper.getInstance().dismissLoading()
        }
    }
}
