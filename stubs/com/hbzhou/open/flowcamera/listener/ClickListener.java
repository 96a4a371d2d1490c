// Stand-in for FlowCamera: tap on the camera view's close button.
package com.hbzhou.open.flowcamera.listener;

public interface ClickListener {
    void onClick();
}
