package app.live

import app.asset.download.ResourceUrls
import com.live.voice_room.bussness.live.view.dialog.SoundEffectDialog
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * Fixed room resources: the sound effect list of the effect panel, the seat hat images by hat
 * level (index 0 = no hat), the video sizes of the room and the PC stream sizes.
 */
object HatResourceProvider {

    @JvmStatic
    val instance: HatResourceProvider
        get() = this

    /**
     * Effects the panel offers. The app bundles no effect sounds, so the list starts empty; the
     * panels mark items selected in place, so both getters hand out this one list.
     */
    val soundEffectList: MutableList<SoundEffectDialog.SoundEffectItem> = ArrayList()

    val items: MutableList<SoundEffectDialog.SoundEffectItem>
        get() = soundEffectList

    /** Highest hat level of the wedding process, per gender. */
    class MarkHatConfig(val manProcessHatMax: Int, val womanProcessHatMax: Int)

    val markHatConfig = MarkHatConfig(
        HatImageConfig.hatImages.maleHats().size - 1,
        HatImageConfig.hatImages.femaleHats().size - 1
    )

    class HatImages(private val male: List<String>, private val female: List<String>) {
        fun maleHats(): List<String> = male

        fun femaleHats(): List<String> = female
    }

    object HatImageConfig {
        private val urls = ResourceUrls.URL_MAP

        @JvmField
        val hatImages = HatImages(
            listOf("", urls["mz_nan_hg"]!!, urls["mz_nan_mz"]!!, urls["mz_nan_xm"]!!),
            listOf("", urls["mz_nv_hg"]!!, urls["mz_nv_mz"]!!, urls["mz_nv_tz"]!!)
        )

        /** Video sizes from small to large; entry 2 is the standard room size. */
        @JvmStatic
        fun getDimensions(): Array<VideoEncoderConfiguration.VideoDimensions> = arrayOf(
            VideoEncoderConfiguration.VideoDimensions(320, 180),
            VideoEncoderConfiguration.VideoDimensions(480, 270),
            VideoEncoderConfiguration.VideoDimensions(640, 360),
            VideoEncoderConfiguration.VideoDimensions(960, 540),
            VideoEncoderConfiguration.VideoDimensions(1280, 720)
        )
    }

    /** Width and height of a PC anchor's stream. */
    class StreamSizes {
        fun getPcHighResolutions(): List<Int> = listOf(1920, 1080)

        fun getPcDefaultResolutions(): List<Int> = listOf(1280, 720)
    }

    object IdHolder {
        @JvmField
        val streamIdHolder = StreamSizes()
    }
}
