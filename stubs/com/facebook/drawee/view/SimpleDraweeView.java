// Stand-in for Fresco: an ImageView that shows its controller's image, loaded with Glide.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends AppCompatImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        if (controller == null || controller.getUri() == null) {
            setImageDrawable(null);
            return;
        }
        RequestBuilder<?> request = Glide.with(this).load(controller.getUri());
        if (controller.getWidth() > 0 && controller.getHeight() > 0) {
            request = request.override(controller.getWidth(), controller.getHeight());
        }
        request.into(this);
    }
}
