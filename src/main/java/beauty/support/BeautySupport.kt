package beauty.support

/**
 * 美颜能力: the face beauty library ships no native code in this build, so beauty is never
 * supported and the camera preview runs without a preprocessor.
 */
object BeautySupport {
    @JvmStatic
    fun isSupported(): Boolean = false
}
