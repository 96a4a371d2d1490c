package app.activity;

import com.ganyu.jp.haihai.shg.R;

/**
 * The app's declare-styleable arrays and attribute indices, under the names the views read.
 * Every Shape* styleable lists the same attributes, so the Shape_* indices serve them all.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final int[] ShapeFrameLayout = R.styleable.ShapeFrameLayout;
    public static final int[] ShapeLinearLayout = R.styleable.ShapeLinearLayout;
    public static final int[] ShapeRelativeLayout = R.styleable.ShapeRelativeLayout;
    public static final int[] ShapeConstraintLayout = R.styleable.ShapeConstraintLayout;
    public static final int[] ShapeButton = R.styleable.ShapeButton;
    public static final int[] ShapeEditText = R.styleable.ShapeEditText;
    public static final int[] ShapeTextView = R.styleable.ShapeTextView;
    public static final int[] ShapeImageView = R.styleable.ShapeImageView;

    public static final int Shape_shape = R.styleable.Shape_shape;
    public static final int Shape_solidColor = R.styleable.Shape_solidColor;
    public static final int Shape_strokeColor = R.styleable.Shape_strokeColor;
    public static final int Shape_strokeWidth = R.styleable.Shape_strokeWidth;
    public static final int Shape_radius = R.styleable.Shape_radius;
    public static final int Shape_topStartRadius = R.styleable.Shape_topStartRadius;
    public static final int Shape_topEndRadius = R.styleable.Shape_topEndRadius;
    public static final int Shape_bottomStartRadius = R.styleable.Shape_bottomStartRadius;
    public static final int Shape_bottomEndRadius = R.styleable.Shape_bottomEndRadius;
    public static final int Shape_gradientStartColor = R.styleable.Shape_gradientStartColor;
    public static final int Shape_gradientCenterColor = R.styleable.Shape_gradientCenterColor;
    public static final int Shape_gradientEndColor = R.styleable.Shape_gradientEndColor;
    public static final int Shape_gradientAngle = R.styleable.Shape_gradientAngle;
    public static final int Shape_pressedSolidColor = R.styleable.Shape_pressedSolidColor;
    public static final int Shape_pressedStrokeColor = R.styleable.Shape_pressedStrokeColor;
    public static final int Shape_pressedStrokeWidth = R.styleable.Shape_pressedStrokeWidth;
    public static final int Shape_selectedSolidColor = R.styleable.Shape_selectedSolidColor;
    public static final int Shape_selectedStrokeColor = R.styleable.Shape_selectedStrokeColor;
    public static final int Shape_selectedStrokeWidth = R.styleable.Shape_selectedStrokeWidth;
    public static final int Shape_enabledSolidColor = R.styleable.Shape_enabledSolidColor;
    public static final int Shape_enabledStrokeColor = R.styleable.Shape_enabledStrokeColor;
    public static final int Shape_enabledStrokeWidth = R.styleable.Shape_enabledStrokeWidth;
    public static final int Shape_focusedSolidColor = R.styleable.Shape_focusedSolidColor;
    public static final int Shape_focusedStrokeColor = R.styleable.Shape_focusedStrokeColor;
    public static final int Shape_focusedStrokeWidth = R.styleable.Shape_focusedStrokeWidth;
    public static final int Shape_textColor = R.styleable.Shape_textColor;
    public static final int Shape_textPressedColor = R.styleable.Shape_textPressedColor;
    /** Whether a pressed text colour is given: the same attribute as Shape_textPressedColor. */
    public static final int Shape_textPressed = R.styleable.Shape_textPressedColor;
    public static final int Shape_textSelectedColor = R.styleable.Shape_textSelectedColor;
    public static final int Shape_textEnabledColor = R.styleable.Shape_textEnabledColor;
    public static final int Shape_directional = R.styleable.Shape_directional;
    public static final int Shape_aspectRatio = R.styleable.Shape_aspectRatio;

    public static final int[] BarView = R.styleable.BarView;
    public static final int BarView_leftText = R.styleable.BarView_leftText;
    public static final int BarView_rightText = R.styleable.BarView_rightText;
    public static final int BarView_leftDrawable = R.styleable.BarView_leftDrawable;
    public static final int BarView_rightDrawable = R.styleable.BarView_rightDrawable;
    public static final int BarView_rightTextColor = R.styleable.BarView_rightTextColor;
    public static final int BarView_isLine = R.styleable.BarView_isLine;
    public static final int BarView_isShortLine = R.styleable.BarView_isShortLine;
    public static final int BarView_isRightImg = R.styleable.BarView_isRightImg;
    public static final int BarView_textSize = R.styleable.BarView_textSize;
    public static final int BarView_rightTextSize = R.styleable.BarView_rightTextSize;
    public static final int BarView_rightTextMaxWidth = R.styleable.BarView_rightTextMaxWidth;

    public static final int[] ViewState = R.styleable.ViewState;
    public static final int loadingLayout = R.styleable.ViewState_loadingLayout;
    public static final int failureLayout = R.styleable.ViewState_failureLayout;
    public static final int tryLayout = R.styleable.ViewState_tryLayout;
    public static final int emptyLayout = R.styleable.ViewState_emptyLayout;
    public static final int emptyInfo = R.styleable.ViewState_emptyInfo;
    public static final int emptyImage = R.styleable.ViewState_emptyImage;
    public static final int emptyColor = R.styleable.ViewState_emptyColor;

    public static final int[] maxHeightRecyclerView = R.styleable.MaxHeightRecyclerView;
    public static final int maxHeight = R.styleable.MaxHeightRecyclerView_maxHeight;
}
