/*
 * Configures the shared ImagePicker singleton for image selection. The public entry points differ
 * only in limit, crop, size and output flags, and all of them funnel into createPicker. Settings
 * are written onto the one global instance, so each call overwrites what the previous call set.
 * The entry points ignore the picker that createPicker returns.
 */
package app.imagepicker;

import android.app.Activity;

import com.privador.library.util.glide.GlideLoader;
import com.lzy.imagepicker.view.CropImageView;

import com.lzy.imagepicker.ImagePicker;

import kotlin.jvm.internal.Intrinsics;

public final class PickerHelper {
    public static final PickerHelper instance;
    static {
        instance = new PickerHelper();
    }

    public static final void openSinglePicker(Activity activity, boolean needCrop) {
        instance.openPicker(activity, 1, needCrop);
    }

    public final void openPickerSized(Activity activity, int width, int height) {
        this.createPicker(activity, 1, true, true, width, height, false);
    }

    public final void openPickerMulti(Activity activity, int limit) {
        this.createPicker(activity, limit, true, false, 0, 0, true);
    }

    public final void openPicker(Activity activity, int limit, boolean needCrop) {
        // The default crop focus box and output size are 800 by 800.
        this.createPicker(activity, limit, true, needCrop, 800, 800, false);
    }

    public final ImagePicker createPicker(Activity activity, int maxImageSelect, boolean showCamera, boolean enableCrop, int width, int height, boolean outPutImg) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setImageLoader(new GlideLoader(activity));
        picker.setShowCamera(showCamera);
        picker.setCrop(enableCrop);
        picker.setSaveRectangle(true);
        picker.setSelectLimit(maxImageSelect);
        picker.setStyle(CropImageView.Style.RECTANGLE);
        picker.setFocusWidth(width);
        picker.setFocusHeight(height);
        picker.setOutPutX(width);
        picker.setOutPutY(height);
        // Multi mode follows the limit: a limit of 1 gives single selection, while 9 would turn on
        // multi-select.
        picker.setMultiMode(maxImageSelect > 1);
        picker.setOutPutImg(outPutImg);
        Intrinsics.checkNotNullExpressionValue(picker, "imagePicker");
        return picker;
    }
}
