package app.imagepicker;

import android.app.Activity;

import com.privador.library.util.glide.GlideLoader;
import com.lzy.imagepicker.view.CropImageView;

import g.t.a.c_2;

import j.r.c.h_2;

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
        this.createPicker(activity, limit, true, needCrop, 800, 800, false);
    }

    public final c_2 createPicker(Activity activity, int maxImageSelect, boolean showCamera, boolean enableCrop, int width, int height, boolean outPutImg) {
        c_2 picker = c_2.l();
        picker.J(new GlideLoader(activity));
        picker.Q(showCamera);
        picker.E(enableCrop);
        picker.N(true);
        picker.O(maxImageSelect);
        picker.S(CropImageView.Style.RECTANGLE);
        picker.H(width);
        picker.G(height);
        picker.L(width);
        picker.M(height);
        picker.K(maxImageSelect > 1);
        picker.R(outPutImg);
        h_2.d(picker, "imagePicker");
        return picker;
    }
}
