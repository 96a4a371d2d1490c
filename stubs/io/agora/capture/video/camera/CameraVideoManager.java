// Stand-in for Agora camera capture: holds the frame preprocessor; no camera is opened.
package io.agora.capture.video.camera;

public class CameraVideoManager {
    private Object preprocessor;
    private boolean capturing;

    public CameraVideoManager(Object preprocessor) {
        this.preprocessor = preprocessor;
    }

    public Object getPreprocessor() {
        return preprocessor;
    }

    public void setPreprocessor(Object preprocessor) {
        this.preprocessor = preprocessor;
    }

    public void startCapture() {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }
}
