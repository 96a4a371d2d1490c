package beauty.video

/**
 * 美颜帧预处理: sits between the camera and the encoder; release() frees what it holds and makes it
 * pass frames through unchanged.
 */
class FaceUnityPreprocessor {
    var isReleased = false
        private set

    fun release() {
        isReleased = true
    }
}
