/*
 * Shows a post's images in a one-, two-, three- or four-slot layout, and opens a full-screen
 * viewer when a slot is tapped. The styled attribute read in init picks the details layout when it
 * is 2 and the list layout otherwise, and that choice is fixed for the life of the view. bindData
 * parses a comma-separated string into the shared imgList, sets which slots are visible and loads
 * the images into them. Each click listener holds that same list, so it always sees the latest
 * bound images. While the viewer pages, getPosView maps each page back to the slot that shows it.
 */
package com.live.voice_room.bussness.square.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.widget.setDebouncedClickListener
import app.device.DensityUtil
import app.image.transform.ImageLoader2
import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.HImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener

/**
 * 帖子图片 view
 * listType 为 2 时使用详情布局，否则使用列表布局
 */
class SquareItemImgView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, def: Int = 0
) : ConstraintLayout(mContext, attrs, def) {

    /**
     * Raw value of the first styled attribute; 2 selects the details layout and changes how slots
     * map to images.
     */
    private var listType: Int = 0
    private val imgRound = DensityUtil.dp(16f)
    /**
     * The same list object is handed to every ImageClickListener, so bindData must clear and
     * refill it rather than reassign it.
     */
    private var imgList = mutableListOf<String>()

    /**
     * 点击监听器
     */
    inner class ImageClickListener(var images: List<Any>, var position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            (view as ImageView).showImageViewer()
        }

        // The tapped view becomes the source view for the open animation, and the save button is
        // hidden.
        fun ImageView.showImageViewer() {
            XPopup.Builder(this@SquareItemImgView.context)
                .asImageViewer(
                    this,
                    position,
                    images,
                    // 预览翻页时更新对应的源 ImageView
                    OnSrcViewUpdateListener { popupView, pos ->
                        val view = getPosView(images, pos) ?: return@OnSrcViewUpdateListener
                        //更新srcView
                        popupView.updateSrcView(view)
                    },
                    com.lxj.xpopup.util.SmartGlideImageLoader()
                )
                .isShowSaveButton(false)
                .show()
        }
    }

    /**
     * 根据viewPager position 获取用于更新view src 关联性的ImageView
     */
    fun getPosView(list: List<Any>, pos: Int): AppCompatImageView? {
        // Mirrors the slot choice in bindData. In the list layout with 4 images, page 2 goes to
        // iv_img_4 and page 3 to iv_img_5, while with 3 images page 2 goes to iv_img_3. Pages 4
        // and above return null, so the source view is left as it was.
        return when (pos) {
            0 -> {
                if (list.size == 1) {
                    findViewById<HImageView>(R.id.iv_img_one)
                } else {
                    findViewById<HImageView>(R.id.iv_img_1)
                }
            }

            1 -> {
                findViewById<HImageView>(R.id.iv_img_2)
            }

            2 -> {
                if (listType == 2 || list.size == 3) {
                    findViewById<HImageView>(R.id.iv_img_3)
                } else {
                    findViewById<HImageView>(R.id.iv_img_4)
                }
            }

            3 -> {
                if (listType == 2) {
                    findViewById<HImageView>(R.id.iv_img_4)
                } else {
                    findViewById<HImageView>(R.id.iv_img_5)
                }
            }

            else -> null
        }
    }

    init {
        // Index 0 is the first attribute of the SquareItemImgView styleable; the default 0 gives
        // the list layout.
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SquareItemImgView)
        listType = typedArray.getInt(0, 0)
        typedArray.recycle()
        inflate(
            mContext,
            if (listType == 2) R.layout.square_widget_item_img_details else R.layout.square_widget_item_img,
            this
        )
        // iv_img_one (the single-image slot) and iv_img_1 (first of several) both open at page 0,
        // since only one of them is visible at a time.
        findViewById<HImageView>(R.id.iv_img_one).setDebouncedClickListener(ImageClickListener(imgList, 0))
        findViewById<HImageView>(R.id.iv_img_1).setDebouncedClickListener(ImageClickListener(imgList, 0))
        findViewById<HImageView>(R.id.iv_img_2).setDebouncedClickListener(ImageClickListener(imgList, 1))
        findViewById<HImageView>(R.id.iv_img_3).setDebouncedClickListener(ImageClickListener(imgList, 2))

        if (listType == 2) {
            findViewById<HImageView>(R.id.iv_img_4).setDebouncedClickListener(ImageClickListener(imgList, 3))
        } else {
            // In the list layout, iv_img_4 holds the third image when there are 4 or more images,
            // so it opens page 2, and iv_img_5 opens page 3.
            findViewById<HImageView>(R.id.iv_img_4).setDebouncedClickListener(ImageClickListener(imgList, 2))
            findViewById<HImageView>(R.id.iv_img_5).setDebouncedClickListener(ImageClickListener(imgList, 3))
        }
    }

    /**
     * 加载帖子图片
     * @param view AppCompatImageView 展示和加载图片的对象
     * @param img String 图片地址
     * @param round Int 圆角大小
     */
    private fun loadImg(view: AppCompatImageView, img: String?, round: Int) {
        // ImageLoader2 takes the corner radius before the placeholder and error pictures.
        ImageLoader2.load(
            context,
            view,
            img,
            round,
            R.drawable.img_square_default_100_100_r16,
            R.drawable.img_square_error_default_100_100_r16
        )
    }

    /**
     * 设置图片显示
     */
    private fun setShowImgView(size: Int) {
        // Only 1 image shows iv_img_one alone; 2 or more hide it and show iv_img_1 and iv_img_2.
        findViewById<HImageView>(R.id.iv_img_one).isVisible = size == 1
        findViewById<HImageView>(R.id.iv_img_1).isVisible = size > 1
        findViewById<HImageView>(R.id.iv_img_2).isVisible = size > 1

        if (listType == 2) {
            findViewById<HImageView>(R.id.iv_img_3).isVisible = size > 2
            findViewById<HImageView>(R.id.iv_img_4).isVisible = size > 3
        } else {
            // The list layout uses iv_img_3 only for exactly 3 images; for 4 or more it uses the
            // iv_img_4/iv_img_5 pair instead.
            findViewById<HImageView>(R.id.iv_img_3).isVisible = size == 3
            findViewById<HImageView>(R.id.iv_img_4).isVisible = size > 3
            findViewById<HImageView>(R.id.iv_img_5).isVisible = size > 3
        }
    }

    /**
     * 绑定数据
     */
    fun bindData(imgList: String?, scene: String? = "") {
        // A null or empty string returns early, leaving the previous images, visibility and list
        // in place.
        if (imgList.isNullOrEmpty()) return

        // Entries that fail isImgLinkerUrl are dropped before counting. For example, "a,,b" with
        // two valid links gives size 2 and takes the two-slot path.
        val paths = imgList.split(Regex(","))
            .filter {
                ImageLoader2.isImgLinkerUrl(it)
            }

        val imgData = paths.toTypedArray()
        this.imgList.clear()
        this.imgList.addAll(imgData)
        // The count after filtering drives both visibility and loading. With 0 valid links every
        // slot is hidden and nothing is loaded.
        setShowImgView(imgData.size)
        when (imgData.size) {
            0 -> {
            }

            1 -> {
                findViewById<HImageView>(R.id.iv_img_one).isVisible = true
                loadImg(findViewById<HImageView>(R.id.iv_img_one), imgData[0], imgRound)
            }

            2 -> {
                loadImg(findViewById<HImageView>(R.id.iv_img_1), imgData[0], imgRound)
                loadImg(findViewById<HImageView>(R.id.iv_img_2), imgData[1], imgRound)
            }

            3 -> {
                loadImg(findViewById<HImageView>(R.id.iv_img_1), imgData[0], imgRound)
                loadImg(findViewById<HImageView>(R.id.iv_img_2), imgData[1], imgRound)
                loadImg(findViewById<HImageView>(R.id.iv_img_3), imgData[2], imgRound)
            }

            else -> {
                loadImg(findViewById<HImageView>(R.id.iv_img_1), imgData[0], imgRound)
                loadImg(findViewById<HImageView>(R.id.iv_img_2), imgData[1], imgRound)

                if (listType == 2) {
                    loadImg(findViewById<HImageView>(R.id.iv_img_3), imgData[2], imgRound)
                    loadImg(findViewById<HImageView>(R.id.iv_img_4), imgData[3], imgRound)
                } else {
                    loadImg(findViewById<HImageView>(R.id.iv_img_4), imgData[2], imgRound)
                    loadImg(findViewById<HImageView>(R.id.iv_img_5), imgData[3], imgRound)
                }
            }
        }
    }
}
