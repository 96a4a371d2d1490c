/*
 * Loads an image URL into a Fresco SimpleDraweeView, asking the pipeline to decode it at the given
 * width and height rather than at full size.
 */
package app.gift.display;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ResizedImageLoader {

    /**
     * 加载重新调整大小的图片
     */
    public static void loadResizedImage(SimpleDraweeView draweeView, String imageUrl, int width, int height) {
        // TextUtils.isEmpty is true for both null and "", so in either case the view keeps
        // whatever controller and image it already had.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // 创建 ImageRequest 并设置调整大小的参数
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
            .setResizeOptions(new ResizeOptions(width, height))  // 设置目标宽度和高度
            .build();

        // 加载请求并设置到 SimpleDraweeView
        DraweeController controller = Fresco.newDraweeControllerBuilder()
            .setOldController(draweeView.getController()) // 重用 Drawee 组件
            .setImageRequest(request)
            .build();
        // The new controller replaces the old one, so the most recent call decides what the view
        // shows.
        draweeView.setController(controller);
    }
}
