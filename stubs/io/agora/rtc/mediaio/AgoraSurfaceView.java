// Stand-in for Agora RTC SDK: a SurfaceView renderer; frames handed to it are counted, nothing is drawn natively.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

public class AgoraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaIO.BufferType bufferType = MediaIO.BufferType.BYTE_BUFFER;
    private MediaIO.PixelFormat pixelFormat = MediaIO.PixelFormat.I420;
    private int framesConsumed;

    public AgoraSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public AgoraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** The shared EGL context is not used by this stand-in. */
    public void init(Object sharedContext) {
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        this.bufferType = bufferType;
    }

    public MediaIO.BufferType getBufferType() {
        return bufferType;
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public MediaIO.PixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public int getFramesConsumed() {
        return framesConsumed;
    }

    public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        framesConsumed++;
    }

    public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
        framesConsumed++;
    }

    public void consumeTextureFrame(int texId, int format, int width, int height, int rotation, long timestamp, float[] matrix) {
        framesConsumed++;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
