/*
 * Builds a text ColorStateList from pressed, selected and enabled text colors. Each of these is
 * paired with a negated entry that uses Shape_textColor. countStates sizes the arrays first. build
 * then fills them in that fixed order, advancing count, and addState appends each negated entry
 * right after its state entry.
 */
package app.shape.builder;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import app.activity.StyleableAttrs;

public class ColorStateBuilder {
    public TypedArray attributes;
    public int count = 0;
    public int[][] stateSets = new int[0][];
    public int[] colors = new int[0];

    public ColorStateBuilder(TypedArray attributes) {
        this.attributes = attributes;
    }

    public ColorStateList build() {
        int stateSize = countStates();
        if (stateSize <= 0) {
            return null;
        }

        // The three hasValue checks below mirror those in countStates, so the arrays fill to
        // exactly their allocated length.
        stateSets = new int[stateSize][];
        colors = new int[stateSize];

        if (attributes.hasValue(StyleableAttrs.Shape_textPressed)) {
            stateSets[count] = new int[]{android.R.attr.state_pressed};
            colors[count] = attributes.getColor(StyleableAttrs.Shape_textPressedColor, 0);
            count++;
            // A negative attribute id matches while that state is off. For example, with pressed
            // set, the entries are {pressed} with the pressed color, then {-pressed} with
            // Shape_textColor.
            addState(-android.R.attr.state_pressed);
        }
        if (attributes.hasValue(StyleableAttrs.Shape_textSelectedColor)) {
            stateSets[count] = new int[]{android.R.attr.state_selected};
            colors[count] = attributes.getColor(StyleableAttrs.Shape_textSelectedColor, 0);
            count++;
            addState(-android.R.attr.state_selected);
        }
        if (attributes.hasValue(StyleableAttrs.Shape_textEnabledColor)) {
            stateSets[count] = new int[]{android.R.attr.state_enabled};
            colors[count] = attributes.getColor(StyleableAttrs.Shape_textEnabledColor, 0);
            count++;
            addState(-android.R.attr.state_enabled);
        }
        return new ColorStateList(stateSets, colors);
    }

    public final int countStates() {
        int stateSize = 0;
        if (attributes != null && attributes.getIndexCount() > 0) {
            if (attributes.hasValue(StyleableAttrs.Shape_textPressed)) stateSize++;
            if (attributes.hasValue(StyleableAttrs.Shape_textSelectedColor)) stateSize++;
            if (attributes.hasValue(StyleableAttrs.Shape_textEnabledColor)) stateSize++;
            // Two entries per set state: with pressed and enabled set, the count of 2 becomes 4.
            stateSize *= 2;
        }
        return stateSize;
    }

    public final void addState(int state) {
        // When called from build, count is at least 1 here, because the state entry was just
        // added.
        if (count > 0) {
            colors[count] = attributes.getColor(StyleableAttrs.Shape_textColor, 0);
            stateSets[count] = new int[]{state};
            count++;
        }
    }
}
