// Stand-in for Fresco: builds the controller of a drawee view from an image request.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        // Nothing is pooled here, so the old controller is simply replaced.
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
        return this;
    }

    public DraweeController build() {
        final ImageRequest request = imageRequest;
        return new DraweeController() {
            @Override
            public Uri getUri() {
                return request == null ? null : request.getSourceUri();
            }

            @Override
            public int getWidth() {
                return request == null || request.getResizeOptions() == null ? 0 : request.getResizeOptions().width;
            }

            @Override
            public int getHeight() {
                return request == null || request.getResizeOptions() == null ? 0 : request.getResizeOptions().height;
            }
        };
    }
}
