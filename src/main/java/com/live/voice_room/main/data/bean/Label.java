package com.live.voice_room.main.data.bean;

/**
 * A voice room category; value 0 is the placeholder entry, selected marks the chosen one.
 */
public class Label {
    private int value;
    private String name;
    private boolean selected;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
