/*
 * Callback that receives the int index of a selected picker item.
 */
package app.picker.date;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
