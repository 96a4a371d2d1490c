/*
 * Holds one process-wide controller, reached through the Holder object, that keeps the camera
 * capture manager. stopBeauty does nothing when beauty is unsupported. Otherwise, if a manager
 * with a preprocessor exists, it releases the FaceUnity preprocessor and then stops capture.
 */
package beauty.camera

import beauty.support.BeautySupport
import beauty.video.FaceUnityPreprocessor
import io.agora.capture.video.camera.CameraVideoManager

/**
 * 相机美颜预览控制
 */
class CameraBeautyController
{
    private var cameraManager: CameraVideoManager? = null
    private var released = false

    companion object
    {
        // Holder is a Kotlin object, so the controller is created when Holder is first accessed.
        fun getInstance() = Holder.controller
    }

    object Holder
    {
        var controller = CameraBeautyController()

    }

    fun getCameraManager(): CameraVideoManager?
    {
        return cameraManager
    }

    fun setReleased(released: Boolean)
    {
        this.released = released
    }

    fun stopBeauty()
    {
        if (!BeautySupport.isSupported())
        {
            return
        }
        // Stopping requires both a manager and a preprocessor; otherwise the call is a no-op.
        if (cameraManager != null && cameraManager!!.preprocessor != null)
        {
            setReleased(false)
            (getCameraManager()?.preprocessor as FaceUnityPreprocessor).release()
            getCameraManager()?.stopCapture()
        }
    }

}
