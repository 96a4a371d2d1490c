/*
 * Generic holder that pairs a payload of any type T with an int type code. Neither setter checks
 * its input, so c_data may be null and c_type reads 0 until set.
 */
package com.live.voice_room.bussness.chat.data.bean.custom;

public final class CustomMessage<T> {
    private T c_data;
    private int c_type;

    public final T getC_data() {
        return c_data;
    }

    public final int getC_type() {
        return c_type;
    }

    public final void setC_data(T c_data) {
        this.c_data = c_data;
    }

    public final void setC_type(int c_type) {
        this.c_type = c_type;
    }
}
