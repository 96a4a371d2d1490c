package app.voice.room.module.live

/**
 * Media settings of a room during PK. [resolutions] is the size of the PK picture, width first:
 * the two anchors' 360x640 portrait pictures side by side.
 */
class LiveAudioManager private constructor() {

    /** Width and height of a picture, in that order. */
    class Resolutions(private val sizes: List<Int>) {
        fun list(): List<Int> = sizes
    }

    val resolutions = Resolutions(listOf(720, 640))

    companion object {
        @JvmStatic
        val holder: LiveAudioManager? = LiveAudioManager()
    }
}
