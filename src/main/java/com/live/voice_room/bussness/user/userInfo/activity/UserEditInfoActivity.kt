/*
 * Shows and edits the signed-in user's profile: name, sex, birthday, relationship status, job,
 * signature, and a grid of up to eight photos. initViews registers for EventBus, builds the grid
 * adapter and then calls loadUserInfo, which fills the rows and rebuilds the photo list from the
 * comma-separated headimgUrl. The edit screens it opens report back through UserEditBus events,
 * and onEvent records each changed value in updateParams. Save runs uploadPhotosAndSave, which
 * uploads local images before submitUserInfo sends the changed fields once. Cancel compares the
 * photos with the snapshot taken at load and asks for confirmation only when something changed.
 */
package com.live.voice_room.bussness.user.userInfo.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.device.ToastUtils
import app.gift.display.TimeFormatter
import app.gift.display.user.photo.PhotoAdapter
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.imagepicker.PickerHelper
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.network.http.ResultObserver.ResultObserverOptions
import app.ui.loading.LoadingHelper
import app.ui.widget.setOnDebouncedClickListener
import app.config.GenderOptions
import app.update.callback.ArgsCallback
import app.user.session.AgeCalculator
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.BarView
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.live.voice_room.bussness.user.userInfo.data.UserUpdateApi
import com.live.voice_room.bussness.user.userInfo.data.UserUploadPhotoApi
import com.live.voice_room.bussness.user.userInfo.data.bean.BaseItem
import com.live.voice_room.bussness.user.userInfo.data.bean.Photo
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import com.live.voice_room.bussness.user.userInfo.dialog.CancelEditInfoTipsDialog
import com.live.voice_room.bussness.user.userInfo.dialog.PickGenderDialog
import com.live.voice_room.bussness.user.userInfo.dialog.PickGenderDialog.GenderListener
import com.live.voice_room.bussness.user.userInfo.dialog.PickImageDialog
import com.live.voice_room.bussness.user.userInfo.dialog.PickImageDialog.ImageListener
import com.live.voice_room.common.CityCodeMap
import com.live.voice_room.common.widget.draggridview.DragGridView
import com.live.voice_room.event.UserEditBus
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.ImagePicker
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Handles two kinds of input: row and button clicks through onClick, and photo-grid taps through
 * onItemClick. Both are wired up in initViews.
 */
class UserEditInfoActivity : HActivity<HMvpPresenter<*>>(), View.OnClickListener, AdapterView.OnItemClickListener {
    private var photoAdapter: PhotoAdapter? = null
    /**
     * Trimmed job text, or "" when the job is blank. The job row shows a placeholder text when
     * this is "".
     */
    private var jobs: String? = null
    /**
     * Rising id handed to each new Photo. It is never reset, so a rebuilt list still gets fresh
     * ids.
     */
    private var nextPhotoIndex = 0
    /**
     * Grid slot that the open picker will fill. It is read in onActivityResult.
     */
    private var clickPosition = 0
    private var userInfo: UserInfo? = null
    /**
     * Server's comma-joined photo URLs as loaded. submitUserInfo sends headimgUrl only when the
     * new joined string differs from this.
     */
    private var originalHeadImgUrl: String? = null
    private var provinceCode = -1
    private var cityCode = -1
    /**
     * uploadedCount and uploadTotal count the uploads started by one save. The upload that brings
     * uploadedCount up to uploadTotal triggers submitUserInfo.
     */
    var uploadedCount = 0
    var uploadTotal = 0
        private set
    /**
     * Set when at least one local image was sent for upload. When no upload was started, the save
     * is submitted directly.
     */
    private var hasUploads = false
    /**
     * Photo URLs from the last load, concatenated with no separator. The cancel check compares
     * this string with the current list.
     */
    var headImgUrl: String? = null
    /**
     * Relationship-status labels in the order of the server's 1-based emotionStatus values. They
     * are filled in initViews.
     */
    private var emotionOptions: Array<String>? = null
    /**
     * Puts the picked image into the slot that was tapped while in add mode. While the list has
     * fewer than ADD_MODE_MAX slots, it appends a new empty slot. For example, with two photos and
     * the trailing empty slot (size 3), filling slot 2 and appending gives size 4.
     */
    fun addPickedPhoto(item: ImageItem) {
        if (clickPosition > photos.size - 1) {
            return
        }
        (photos[clickPosition] as Photo).imgUrl = item.path
        if (photos.size < ADD_MODE_MAX) {
            photos.add(Photo(nextPhotoIndex++))
            try {
                // When the slot just filled got no path, the slot before the new one is still
                // empty, and it is dropped. This leaves only one empty slot, at the end.
                if (photos.size > 1) {
                    if ((photos[photos.size - 2] as Photo).imgUrl == null) {
                        photos.removeAt(photos.size - 2)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        photoAdapter?.notifyDataSetChanged()
    }

    /**
     * Swaps the image in an existing slot. The list length does not change.
     */
    fun replacePickedPhoto(item: ImageItem) {
        if (clickPosition > photos.size - 1) {
            return
        }
        (photos[clickPosition] as Photo).imgUrl = item.path
        photoAdapter?.notifyDataSetChanged()
    }

    /**
     * Fetches the current user's profile and fills every row. The photo list is rebuilt from the
     * reply. Requests are disposed with the activity's lifecycle.
     */
    fun loadUserInfo() {
        UserApi.instance
            .getUserInfo(UserSession.userId, true, 1, 1)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<UserInfo>() {
                override fun onSuccess(userInfo: UserInfo) {
                    this@UserEditInfoActivity.userInfo = userInfo
                    originalHeadImgUrl = userInfo.headimgUrl
                    findViewById<BarView>(ViewIds.bv_nickname).setRightText(
                        userInfo.nickname
                            ?: ""
                    )
                    findViewById<TextView>(ViewIds.tv_num_id).setText(userInfo.numId.toString())
                    findViewById<BarView>(ViewIds.bv_sex).setRightText(
                        getString(
                            GenderOptions.instance.options.get(userInfo.sex)!!
                        ) + "   "
                    )
                    provinceCode = userInfo.addressProvince
                    val provinceName =
                        CityCodeMap.provinceNames[userInfo.addressProvince]
                    cityCode = userInfo.addressCity
                    // cityCode and provinceCode keep the raw address codes from the reply.
                    if (CityCodeMap.cityNamesByCode[userInfo.addressCity] == null) {
                        getString(R.string.default_address)
                    }
                    var dateText: String?
                    dateText = if (userInfo.birthdayLong != null) {
                        TimeFormatter.instance
                            .formatDate(userInfo.birthdayLong.toLong())
                    } else {
                        userInfo.birthday
                    }
                    findViewById<BarView>(ViewIds.bv_birthday).setRightText(dateText)
                    // emotionStatus is 1-based. For example, status 3 shows index 2, the in_love
                    // label.
                    findViewById<BarView>(ViewIds.bv_emotion_state).setRightText(emotionOptions?.get(userInfo.emotionStatus - 1))
                    // Text made only of spaces or control characters is treated as empty, so the
                    // placeholder text appears.
                    jobs = if (userInfo.jobs == null || userInfo.jobs.trim { it <= ' ' } == "") "" else userInfo.jobs
                    findViewById<BarView>(ViewIds.bv_job).setRightText(
                        if (jobs == "") getString(
                            R.string.default_job
                        ) else jobs
                    )
                    personalSign =
                        if (userInfo.personalSign == null || userInfo.personalSign.trim { it <= ' ' } == "") "" else userInfo.personalSign
                    findViewById<BarView>(ViewIds.bv_person_sign).setRightText(
                        if (personalSign == "") getString(
                            R.string.default_sign
                        ) else personalSign
                    )
                    // Clears the placeholder slot added in initViews before rebuilding the list.
                    // For example, "u1,u2" becomes two filled slots and one empty slot.
                    photos.clear()
                    if (userInfo.headimgUrl != null) {
                        if (userInfo.headimgUrl.trim { it <= ' ' } != "") {
                            for (imgUrl in userInfo.headimgUrl.split(",").toTypedArray()) {
                                val photo = Photo(nextPhotoIndex++)
                                photo.imgUrl = imgUrl
                                photos.add(photo)
                            }
                        }
                    }
                    // A trailing empty slot is added only under the eight-slot limit, so eight
                    // loaded photos leave no add slot.
                    if (photos.size < ADD_MODE_MAX) {
                        photos.add(Photo(nextPhotoIndex++))
                    }
                    photoAdapter?.notifyDataSetChanged()
                    // Snapshot of the loaded photos, compared on cancel to detect changes
                    for (i in photos.indices) {
                        val photo = photos[i] as Photo
                        // Concatenates with +=, the same way the cancel check in onClick builds
                        // its string, so the two strings match when the URLs are the same and in
                        // the same order.
                        headImgUrl += photo.imgUrl
                    }
                }

                override fun onError(e: HttpErrorException) {
                    // Errors with code 1 produce no toast. Any other code shows its message.
                    if (e.code != 1) {
                        ToastUtils.show(e.message)
                    }
                }
            })
    }

    fun submitUserInfo() {
        var newHeadImgUrl: String? = null
        val stringBuffer = StringBuffer()
        for (item in photos) {
            val photoItem = item as Photo
            val imgUrl = photoItem.imgUrl
            if (imgUrl != null && (imgUrl.startsWith("http://") || imgUrl.startsWith("https://"))) {
                val url = "$imgUrl,"
                stringBuffer.append(url)
            }
        }
        if (stringBuffer.length > 0) {
            val url = stringBuffer.toString()
            newHeadImgUrl = url.substring(0, url.length - 1)
        }
        // When the photos are unchanged and updateParams is empty, the screen closes without a
        // request. When the photos are unchanged but fields were edited, the request is sent
        // without headimgUrl.
        if (newHeadImgUrl != null && newHeadImgUrl != originalHeadImgUrl) {
            updateParams["headimgUrl"] = newHeadImgUrl
        } else if (updateParams.size == 0) {
            finish()
            return
        }
        UserUpdateApi.getInstance()
            .updateUserInfo(UserSession.userId, updateParams)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<Any>(ResultObserverOptions("")) {
                // A failed save only hides the loading indicator. The screen stays open and
                // updateParams keeps its values, so the user can press save again.
                override fun onError(e: HttpErrorException) {
                    LoadingHelper.getInstance().dismissLoading()
                }

                override fun onSuccess(apiResult: Any) {
                    // Only headimgUrl and nickname are copied into UserSession. The other fields
                    // go only to the server.
                    if (updateParams["headimgUrl"] != null) {
                        UserSession.setHeadimgUrl(updateParams["headimgUrl"]!!)
                    }
                    if (updateParams["nickname"] != null) {
                        UserSession.setNickname(updateParams["nickname"]!!)
                    }
                    updateParams.clear()
                    ToastUtils.show(getString(R.string.edit_success))
                    finish()
                }
            })
    }

    /**
     * Entry point of the save button. When the list holds only its empty slot (size 1), the save
     * is refused with the "at least one image" toast. The counters are reset so that each press
     * starts a new batch.
     */
    fun uploadPhotosAndSave() {
        if (updateParams.size == 0 && photos.size == 0) {
            return
        }
        if (photos.size == 1) {
            val photo = photos[0] as Photo
            if (photo.imgUrl == null) {
                ToastUtils.show(getString(R.string.at_least_one_image))
                return
            }
            if (photo.imgUrl!!.trim { it <= ' ' } == "") {
                ToastUtils.show(getString(R.string.at_least_one_image))
                return
            }
        }
        LoadingHelper.getInstance().showLoading()
        uploadedCount = 0
        uploadTotal = 0
        hasUploads = false
        // Local images are uploaded first; the profile is saved once every upload has finished
        for (i in photos.indices) {
            val photo = photos[i] as Photo
            val imgUrl = photo.imgUrl
            // Anything that is not blank and not an http(s) URL counts as a local file. The
            // "file:/" prefix is stripped before upload.
            if (imgUrl != null && imgUrl.trim { it <= ' ' } != "" && !imgUrl.startsWith("http://") && !imgUrl.startsWith(
                    "https"
                )
            ) {
                uploadTotal++
                hasUploads = true
                UserUploadPhotoApi.getInstance()
                    .uploadPhoto(imgUrl.replace("file:/", ""))
                    .`as`(RxLifecycleUtils.autoDisposeFor(this))
                    .subscribe(object : ResultObserver<Any?>() {
                        // A failed upload still counts toward the total, so the save goes ahead.
                        // The image keeps its local path, and submitUserInfo then leaves it out.
                        override fun onError(e: HttpErrorException) {
                            ToastUtils.show(e.message)
                            uploadedCount++
                            if (uploadedCount == uploadTotal) {
                                submitUserInfo()
                            }
                        }

                        // Stores the URL returned by the server in the slot. For example, with two
                        // local images, the second completion reaches 2 == 2 and submits.
                        override fun onSuccess(data: Any?) {
                            photo.imgUrl = data as String?
                            uploadedCount++
                            if (uploadedCount == uploadTotal) {
                                submitUserInfo()
                            }
                        }
                    })
            }
        }
        // Covers the case with no local images: every photo is already a URL, or the only edits
        // are text fields.
        if (!hasUploads) {
            submitUserInfo()
        }
    }

    /**
     * Only result code 1004 with request code 1 is handled, and 1 is the request code of every
     * picker launch here. Only the first returned image is used. mode decides whether it replaces
     * the slot or is added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1004) {
            if (data != null && requestCode == 1) {
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>?
                if (images!!.size > 0) {
                    val imgPath = images[0]
                    if (mode == MODE_REPLACE) {
                        replacePickedPhoto(imgPath)
                    } else if (mode == MODE_ADD) {
                        addPickedPhoto(imgPath)
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Until the profile has loaded, only cancel responds. This keeps the !! reads of userInfo
        // and jobs below from running before they are set.
        if (userInfo == null) {
            if (v === findViewById<View>(ViewIds.fl_cancel)) {
                finish()
            }
            return
        }
        var photo: Photo
        val rm: String
        if (v === findViewById<View>(ViewIds.fl_cancel)) {
            // Leave without asking when no field was edited and the photos are unchanged
            if (updateParams.size == 0) {
                // Builds the string the same way loadUserInfo built headImgUrl. If it equals the
                // snapshot, the screen closes without a prompt; otherwise a confirmation dialog
                // closes it.
                var newHeadImgUrl: String? = null
                for (i in photos.indices) {
                    photo = photos[i] as Photo
                    val imgUrl = photo.imgUrl
                    newHeadImgUrl += imgUrl
                }
                if (newHeadImgUrl != null && headImgUrl != null && newHeadImgUrl == headImgUrl) {
                    finish()
                    return
                }
                if (newHeadImgUrl == headImgUrl) {
                    finish()
                    return
                }
            }
            CancelEditInfoTipsDialog.Companion.show(this, object : ArgsCallback {
                override fun call(objects: Array<Any>?) {
                    finish()
                }
            })
        } else if (v === findViewById<View>(ViewIds.tv_save)) {
            uploadPhotosAndSave()
        } else if (v === findViewById<View>(ViewIds.bv_nickname)) {
            rm = findViewById<BarView>(ViewIds.bv_nickname).rightText
            // Nickname and job edits both go to UserEditCommonActivity. Type 1 reports back as
            // event code 1 and type 2 as event code 2.
            UserEditCommonActivity.start(this, 1, rm)
        } else if (v === findViewById<View>(ViewIds.bv_job)) {
            rm = jobs!!
            UserEditCommonActivity.start(this, 2, rm)
        } else if (v === findViewById<View>(ViewIds.bv_person_sign)) {
            var sign = ""
            // Passes "" when the row shows the placeholder or is empty. Otherwise it passes the
            // stored signature, not the displayed text.
            if (findViewById<BarView>(ViewIds.bv_person_sign).rightText != getString(R.string.default_sign)) {
                sign = if (findViewById<BarView>(ViewIds.bv_person_sign).rightText == null
                    || findViewById<BarView>(ViewIds.bv_person_sign).rightText.length == 0
                ) {
                    ""
                } else {
                    personalSign
                }
            }
            UserEditSignActivity.start(this, sign)
        } else if (v === findViewById<View>(ViewIds.bv_birthday)) {
            rm = findViewById<BarView>(ViewIds.bv_birthday).rightText
            UserEditBirthdayActivity.start(this, rm)
        } else if (v === findViewById<View>(ViewIds.bv_emotion_state)) {
            rm = findViewById<BarView>(ViewIds.bv_emotion_state).rightText
            UserEditEmotionActivity.start(this, rm)
        } else if (v === findViewById<View>(ViewIds.bv_sex)) {
            // The new sex is shown and queued right away in the callback. Unlike the other fields,
            // it does not come back as an event.
            PickGenderDialog.show(
                this,
                userInfo!!.sex,
                object : GenderListener {
                    override fun onGenderSelected(gender: Int) {
                        findViewById<BarView>(ViewIds.bv_sex)
                            .setRightText(
                                getString(
                                    GenderOptions.instance.options.get(gender)!!
                                ) + "   "
                            )
                        // Stored as the numeric gender value, in string form.
                        updateParams["sex"] = gender.toString()
                    }
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews. Without it, the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives results from the edit screens on the main thread. Each event code updates one row
     * and one key in updateParams. A value equal to the current one is ignored, except for
     * nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserEditBus) {
        if (event.eventCode == 1) {
            findViewById<BarView>(ViewIds.bv_nickname).setRightText(event.content)
            updateParams["nickname"] = event.content
        } else if (event.eventCode == 2) {
            if (jobs == event.content) {
                return
            }
            // The value is compared before trimming and stored after trimming, so a blank job
            // becomes "" and shows the placeholder.
            jobs = event.content.trim { it <= ' ' }
            findViewById<BarView>(ViewIds.bv_job).setRightText(if (jobs == "") getString(R.string.default_job) else jobs)
            updateParams["jobs"] = jobs!!
        } else if (event.eventCode == 5) {
            if (findViewById<BarView>(ViewIds.bv_birthday).rightText == event.content) {
                return
            }
            findViewById<BarView>(ViewIds.bv_birthday).setRightText(event.content)
            // The birthday is stored before the derived fields, so it is still sent if parsing
            // fails. The text is split on "-": for example, "1995-07-20" gives month 7 and day 20
            // for the constellation.
            updateParams["birthday"] = event.content
            try {
                updateParams["age"] = FormatUtils.getAge(event.content).toString()
                val edit = event.content.split("-").toTypedArray()
                updateParams["constellation"] =
                    AgeCalculator.formatBirthday(edit[1].toInt(), edit[2].toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (event.eventCode == 3) {
            if (findViewById<BarView>(ViewIds.bv_emotion_state).rightText == event.content) {
                return
            }
            findViewById<BarView>(ViewIds.bv_emotion_state).setRightText(event.content)
            // 1-based position of the chosen option; the first option when none matches
            var status = 1
            var i = 1
            // Checks all five labels, and the last match wins. For example, "married" at index 3
            // gives status 4.
            while (i <= 5) {
                if (emotionOptions!![i - 1] == event.content) {
                    status = i
                }
                i++
            }
            updateParams["emotionStatus"] = status.toString()
        } else if (event.eventCode == 4) {
            if (personalSign == event.content) {
                return
            }
            personalSign = event.content.trim { it <= ' ' }
            findViewById<BarView>(ViewIds.bv_person_sign).setRightText(
                if (personalSign == "") getString(R.string.default_sign) else personalSign
            )
            updateParams["personalSign"] = personalSign
        }
    }

    /**
     * An empty slot offers camera or album in add mode. A filled slot also offers delete and uses
     * replace mode. Both launch the picker with request code 1.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (photos.size <= position) {
            return
        }
        val photo = photos[position] as Photo
        if (photo.imgUrl == null || photo.imgUrl!!.trim { it <= ' ' } == "") {
            PickImageDialog.show(this, object : ImageListener {
                override fun onShoot() {
                    mode = MODE_ADD
                    clickPosition = position
                    PickerHelper.openSinglePicker(this@UserEditInfoActivity, true)
                    ImagePicker.getInstance().setMultiMode(false)
                    val intent =
                        Intent(this@UserEditInfoActivity, ImageGridActivity::class.java)
                    // The "TAKE" extra is set only on the camera paths. The album paths open the
                    // same picker without it.
                    intent.putExtra("TAKE", true)
                    startActivityForResult(intent, 1)
                }

                override fun onDelete() {}
                override fun onAlbum() {
                    mode = MODE_ADD
                    clickPosition = position
                    PickerHelper.openSinglePicker(this@UserEditInfoActivity, true)
                    val intent =
                        Intent(this@UserEditInfoActivity, ImageGridActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            })
        } else {
            PickImageDialog.showWithDelete(this, object : ImageListener {
                override fun onShoot() {
                    mode = MODE_REPLACE
                    clickPosition = position
                    PickerHelper.openSinglePicker(this@UserEditInfoActivity, true)
                    ImagePicker.getInstance().setMultiMode(false)
                    val intent =
                        Intent(this@UserEditInfoActivity, ImageGridActivity::class.java)
                    intent.putExtra("TAKE", true)
                    startActivityForResult(intent, 1)
                }

                override fun onDelete() {
                    if (photos.size <= position) {
                        return
                    }
                    // A full grid has no empty slot left, so one is added back after removing
                    if (photoAdapter?.count == ADD_MODE_MAX
                        && !TextUtils.isEmpty((photos[ADD_MODE_MAX - 1] as Photo).imgUrl)
                    ) {
                        photos.removeAt(position)
                        photos.add(Photo(nextPhotoIndex++))
                    } else {
                        // If an empty slot already exists, removing a photo is enough.
                        photos.removeAt(position)
                    }
                    photoAdapter?.notifyDataSetChanged()
                }

                override fun onAlbum() {
                    mode = MODE_REPLACE
                    clickPosition = position
                    PickerHelper.openSinglePicker(this@UserEditInfoActivity, true)
                    ImagePicker.getInstance().setMultiMode(false)
                    val intent =
                        Intent(this@UserEditInfoActivity, ImageGridActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_edit_info
    }

    /**
     * Registers for events and seeds one empty slot before the adapter is created, so the grid is
     * never bare while loading. loadUserInfo runs last, after every view is wired.
     */
    override fun initViews() {
        EventBus.getDefault().register(this)
        emotionOptions = arrayOf(
            getString(R.string.secrecy),
            getString(R.string.single),
            getString(R.string.in_love),
            getString(R.string.married),
            getString(R.string.gay)
        )
        photos.add(Photo(nextPhotoIndex++))
        // The drag grid gets two text views as its vertical limits. The selector is set to a
        // transparent ColorDrawable.
        findViewById<DragGridView>(ViewIds.drag_grid_view).setMinY(findViewById<TextView>(ViewIds.tv_min_y))
        findViewById<DragGridView>(ViewIds.drag_grid_view).setMaxY(findViewById<TextView>(ViewIds.tv_max_y))
        findViewById<DragGridView>(ViewIds.drag_grid_view).setSelector(ColorDrawable(0))
        findViewById<DragGridView>(ViewIds.drag_grid_view).adapter = PhotoAdapter(this, photos)
            .also { photoAdapter = it }
        findViewById<DragGridView>(ViewIds.drag_grid_view).onItemClickListener = this
        findViewById<View>(ViewIds.fl_cancel).setOnDebouncedClickListener(this)
        findViewById<View>(ViewIds.tv_save).setOnDebouncedClickListener(this)
        findViewById<View>(ViewIds.bv_nickname).setOnDebouncedClickListener(this)

        findViewById<View>(ViewIds.bv_sex).setOnDebouncedClickListener(this)
        findViewById<View>(ViewIds.bv_birthday).setOnDebouncedClickListener(this)
        findViewById<View>(ViewIds.bv_emotion_state).setOnDebouncedClickListener(this)
        findViewById<View>(ViewIds.bv_job).setOnDebouncedClickListener(this)
        findViewById<View>(ViewIds.bv_person_sign).setOnDebouncedClickListener(this)
        loadUserInfo()
    }

    /**
     * Picker mode for the next result: MODE_ADD for an empty slot, MODE_REPLACE for a filled one.
     */
    private var mode = MODE_REPLACE
    /**
     * Grid contents, shared with PhotoAdapter, which is why every change calls
     * notifyDataSetChanged. Every element is a Photo and is cast as such.
     */
    private val photos= ArrayList<BaseItem>()
    private var personalSign: String = ""
    /**
     * Server field name mapped to the new string value, holding only fields edited since the
     * screen opened. An empty map means no field edits. It is cleared after a successful save.
     */
    var updateParams = HashMap<String, String>()
        private set

    companion object {
        const val MODE_REPLACE = 1
        const val MODE_ADD = 2
        /**
         * Largest number of slots in the grid, counting the trailing empty add slot when there is
         * one.
         */
        const val ADD_MODE_MAX = 8
        fun start(context: Context) {
            context.startActivity(Intent(context, UserEditInfoActivity::class.java))
        }
    }
}
