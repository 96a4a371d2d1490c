/*
 * Manages a two-column grid of picked images for a post, holding at most four real images. While
 * there are fewer than four, one extra item with an empty path is kept at the end as an "add"
 * tile. addImages and delImage both take the tile off, change the list, and put the tile back when
 * 1 to 3 items remain, then reload the adapter. getImages returns only items with real paths. Taps
 * on the add tile, and the list becoming empty, are reported through ImgListener, which must be
 * assigned before either can happen.
 */
package com.live.voice_room.bussness.square.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import app.image.transform.ImageLoader2
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.lxj.xpopup.XPopup
import com.lzy.imagepicker.bean.ImageItem
import com.lxj.xpopup.util.SmartGlideImageLoader

class PublishMediaImgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is the adapter's backing list, and it may end with the empty-path placeholder.
     */
    private val imgList = mutableListOf<ImageItem>()
    lateinit var listener: ImgListener

    init {
        View.inflate(context, R.layout.square_widget_publish_media_image, this)
        initView()
    }

    /**
     * Filters out the placeholder so callers only see real images.
     */
    fun getImages(): List<ImageItem> {
        val list = mutableListOf<ImageItem>()
        for (item in imgList) {
            if (item.path.isNotEmpty()) {
                list.add(item)
            }
        }
        return list
    }

    private fun delImage(path: String) {
        // An item with an empty path is the "add image" placeholder
        if (imgList.size > 0) {
            if (imgList[imgList.size - 1].path.isEmpty()) {
                imgList.removeAt(imgList.size - 1)
            }
        }
        for (item in imgList) {
            if (item.path == path) {
                imgList.remove(item)
                // After removing one image, 1 to 3 items left means there is room again, so the
                // add tile comes back. For example, deleting one of 4 images leaves 3 and adds the
                // tile.
                if (imgList.size in 1..3) {
                    val item = ImageItem()
                    item.path = ""
                    imgList.add(item)
                }
                // Deleting the last image leaves the list empty with no tile, and the listener is
                // told so that it can react.
                if (imgList.size <= 0) {
                    listener.onEmpty()
                }
                (findViewById<RecyclerView>(ViewIds.imgRecyclerView).adapter as BaseQuickAdapter<ImageItem, BaseViewHolder>)
                    .setList(imgList)
                // Stops after the first matching path, which also ends iteration right after the
                // list was modified.
                break
            }
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(ViewIds.imgRecyclerView).layoutManager = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(ViewIds.imgRecyclerView).adapter = object :
            BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.square_item_publish_img) {
            override fun convert(holder: BaseViewHolder, item: ImageItem) {
                val delImage = holder.getView<View>(R.id.delImg)
                val imgView = holder.getView<ImageView>(R.id.img)
                delImage.visibility = View.VISIBLE
                // An empty path marks the add tile: it shows the add icon, hides the delete
                // button, and tapping it asks the listener to add images.
                if (item.path.isEmpty()) {
                    delImage.visibility = View.GONE
                    ImageLoader2.loadResource(
                        context,
                        imgView,
                        R.mipmap.ic_add_images
                    )
                    val rootView = holder.getView<View>(R.id.rootView)
                    rootView.setOnClickListener {
                        listener.onAddClick()
                    }
                } else {
                    ImageLoader2.loadImageWithRadius(
                        context, imgView, item.path,
                        DensityUtil.dp2px(16f)
                    )
                    delImage.setOnClickListener {
                        delImage(item.path)
                    }
                    val rootView = holder.getView<View>(R.id.rootView)
                    rootView.setOnClickListener {
                        // Tapping a real image opens the viewer, positioned at that image within
                        // the real-image paths.
                        showImageGary(imgView, item.path)
                    }
                }
            }
        }
    }

    private fun showBigImage(
        context: Context,
        imageView: ImageView,
        imgList: List<String>,
        index: Int
    ) {
        XPopup.Builder(context)
            .asImageViewer(imageView, index, imgList, null, SmartGlideImageLoader())
            .isShowSaveButton(false)
            .show()
    }

    private fun showImageGary(imageView: ImageView, path: String) {
        val imgList = mutableListOf<String>()
        for (item in getImages()) {
            imgList.add(item.path)
        }
        showBigImage(
            context,
            imageView,
            imgList, imgList.indexOf(path)
        )
    }

    fun addImages(images: List<ImageItem>?) {
        // Adding images always makes the view visible again, even when images is null.
        visibility = View.VISIBLE
        // Drop the trailing "add image" placeholder before appending
        if (imgList.size > 0) {
            if (imgList[imgList.size - 1].path.isEmpty()) {
                imgList.removeAt(imgList.size - 1)
            }
        }
        if (images != null) {
            imgList.addAll(images)
            // Only one item is dropped past four. For example, 3 kept plus 2 new gives 5, and
            // removing index 3 leaves 4.
            if (imgList.size > 4) {
                imgList.removeAt(4 - 1)
            }
        }
        // With exactly four images no add tile is appended, so the user cannot add more.
        if (imgList.size in 1..3) {
            val item = ImageItem()
            item.path = ""
            imgList.add(item)
        }
        (findViewById<RecyclerView>(ViewIds.imgRecyclerView).adapter as BaseQuickAdapter<ImageItem, BaseViewHolder>)
            .setList(imgList)
    }

    fun hideView() {
        // Clears the list but does not reload the adapter, so the old rows stay bound until the
        // next addImages.
        imgList.clear()
        visibility = View.GONE
    }

    interface ImgListener {
        fun onAddClick()
        fun onEmpty()
    }

}
