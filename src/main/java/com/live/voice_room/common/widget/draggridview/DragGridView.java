package com.live.voice_room.common.widget.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose items can be moved: long-press an item, drag it and drop it on another position.
 * The drop is handed to the adapter when it implements ReorderAdapter. The drag may not leave the
 * band between the minY and maxY views.
 */
public class DragGridView extends GridView {

    /** Adapter that moves an item from one position to another. */
    public interface ReorderAdapter {
        void reorderItems(int from, int to);
    }

    private View minYView;
    private View maxYView;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private float downX;
    private float downY;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener((parent, view, position, id) -> {
            if (!(getAdapter() instanceof ReorderAdapter)) {
                return false;
            }
            dragPosition = position;
            dragView = view;
            view.setAlpha(0.6f);
            return true;
        });
    }

    public void setMinY(View view) {
        minYView = view;
    }

    public void setMaxY(View view) {
        maxYView = view;
    }

    private float clampY(float y) {
        float top = minYView != null ? minYView.getY() - getY() : Float.NEGATIVE_INFINITY;
        float bottom = maxYView != null ? maxYView.getY() - getY() : Float.POSITIVE_INFINITY;
        return Math.max(top, Math.min(bottom, y));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (dragView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationX(ev.getX() - downX);
                dragView.setTranslationY(clampY(ev.getY()) - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = pointToPosition((int) ev.getX(), (int) clampY(ev.getY()));
                dragView.setTranslationX(0);
                dragView.setTranslationY(0);
                dragView.setAlpha(1f);
                dragView = null;
                ListAdapter adapter = getAdapter();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && target != INVALID_POSITION
                        && target != dragPosition && adapter instanceof ReorderAdapter) {
                    ((ReorderAdapter) adapter).reorderItems(dragPosition, target);
                }
                dragPosition = INVALID_POSITION;
                return true;
            default:
                return super.dispatchTouchEvent(ev);
        }
    }
}
