/*
 * Shows video frames that arrive as byte arrays, either by rendering them normally or, once an
 * ImageView target is set, by keeping only the latest frame for blurring. The frame callback and a
 * background thread share the frame bytes and size, and both sides take a lock on the view to read
 * or write them. The thread starts in surfaceCreated and loops while isRun is true, which
 * surfaceDestroyed clears. On each pass it copies the stored RGBA bytes into a bitmap, blurs it
 * with RenderScript and posts the result to the ImageView. Buffer and texture frames go straight
 * to the base renderer.
 */
package com.live.voice_room.bussness.live.agora

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.widget.ImageView
import io.agora.rtc.mediaio.AgoraSurfaceView
import io.agora.rtc.mediaio.MediaIO
import java.nio.ByteBuffer

@SuppressLint("ViewConstructor")
class BlurryRenderView : AgoraSurfaceView, Runnable {
    private var data: ByteArray? = null
    private var width = 0
    private var height = 0
    private var isRun = false
    private var img: ImageView? = null
    private var thread: Thread? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Asks for RGBA byte-array frames, which match the four-byte ARGB_8888 pixels the blur thread
     * copies; the attribute-set constructor does not set these formats.
     */
    constructor(context: Context) : super(context) {
        init(null)
        setBufferType(MediaIO.BufferType.BYTE_ARRAY)
        setPixelFormat(MediaIO.PixelFormat.RGBA)
    }

    /**
     * Applies the RenderScript intrinsic blur to a same-sized ARGB_8888 copy, then recycles the
     * input bitmap and destroys the RenderScript context, so callers must not touch the input
     * afterwards.
     */
    private fun blur(context: Context?, bitmap: Bitmap, radius: Float): Bitmap {
        val rs: RenderScript = RenderScript.create(context)
        val outBitmap: Bitmap = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val allocationIn: Allocation = Allocation.createFromBitmap(rs, bitmap)
        val allocationOut: Allocation = Allocation.createFromBitmap(rs, outBitmap)
        val scriptIntrinsicBlur: ScriptIntrinsicBlur =
            ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, and run passes the maximum.
        scriptIntrinsicBlur.setRadius(radius)
        scriptIntrinsicBlur.setInput(allocationIn)
        scriptIntrinsicBlur.forEach(allocationOut)
        allocationOut.copyTo(outBitmap)
        bitmap.recycle()
        rs.destroy()
        return outBitmap
    }

    /**
     * Passing null, the default, sends byte-array frames back to the normal renderer.
     */
    fun setBlur(img: ImageView? = null) {
        this.img = img
    }

    override fun consumeByteArrayFrame(
        data: ByteArray?,
        format: Int,
        width: Int,
        height: Int,
        rotation: Int,
        timestamp: Long
    ) {
        // The blur thread reads the three under the same lock, so it never pairs one frame's bytes
        // with another's size.
        synchronized(this) {
            this.data = data
            this.width = width
            this.height = height
        }
        // With a blur target set, frames are only kept for the blur thread instead of being rendered
        if (this@BlurryRenderView.img == null) {
            super.consumeByteArrayFrame(data, format, width, height, rotation, timestamp)
        }
    }

    /**
     * Frames that come through here are not stored, so the blur thread never sees them.
     */
    override fun consumeByteBufferFrame(
        buffer: ByteBuffer?,
        format: Int,
        width: Int,
        height: Int,
        rotation: Int,
        timestamp: Long
    ) {
        super.consumeByteBufferFrame(buffer, format, width, height, rotation, timestamp)
    }

    override fun consumeTextureFrame(
        texId: Int,
        format: Int,
        width: Int,
        height: Int,
        rotation: Int,
        timestamp: Long,
        matrix: FloatArray?
    ) {
        super.consumeTextureFrame(texId, format, width, height, rotation, timestamp, matrix)
    }

    // Blurs the latest frame into the target image view roughly every 60 ms
    override fun run() {
        while (isRun) {
            if (data != null && img != null) {
                // The bitmap needs width*height*4 bytes; for example, 640x480 takes 1,228,800, and
                // copyPixelsFromBuffer throws if the array is shorter.
                val bitmap = synchronized(this) {
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        .also { it.copyPixelsFromBuffer(ByteBuffer.wrap(data!!)) }
                }
                val blur: Bitmap? = blur(context, bitmap, 25f)
                if (img != null) {
                    // The view is updated only on the UI thread, through post.
                    img?.post { img?.setImageBitmap(blur) }
                }
            }
            try {
                // A 60 ms pause plus the blur time means at most about 16 blurred images per
                // second.
                Thread.sleep(60)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
        // The flag is set before the thread starts so that the loop's first check passes.
        isRun = true
        thread = Thread(this)
        thread!!.start()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        // Once cleared, the loop exits after its current pass and sleep.
        isRun = false
        try {
            if (thread != null) {
                @Suppress("DEPRECATION")
                thread!!.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
