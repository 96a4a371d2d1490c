/*
 * An EditText that passes cursor and range selections to the AppCompat base only when the indices
 * are non-negative and, for a range, in order; any other call returns without changing the
 * selection.
 */
package com.privador.library.widget.shape.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(@NotNull Context context) {
        super(context);
    }

    public CustomEditText(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Negative or reversed selections are ignored
    @Override
    public void setSelection(int index) {
        if (index >= 0)
            super.setSelection(index);
    }

    @Override
    public void setSelection(int start, int stop) {
        // Example: (3, 5) is forwarded, while (5, 3) or (-1, 2) keeps the current selection; an
        // empty range such as (4, 4) is allowed.
        if (start >= 0 && stop >= 0 && start <= stop)
            super.setSelection(start, stop);
    }
}
