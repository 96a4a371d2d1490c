package app.activity;

import com.ganyu.jp.haihai.shg.R;

/**
 * Layouts of the shared library screens and widgets.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int activity_h5 = R.layout.activity_h5;
    public static final int activity_video_preview = R.layout.activity_video_preview;
    public static final int loadingDialog = R.layout.dialog_loading;
    public static final int viewBar = R.layout.view_bar;
    public static final int headerLayout = R.layout.view_refresh_header;
    public static final int loadingLayout = R.layout.view_state_loading;
    public static final int failureLayout = R.layout.view_state_failure;
    public static final int tryLayout = R.layout.view_state_try;
    public static final int emptyLayout = R.layout.view_state_empty;
}
