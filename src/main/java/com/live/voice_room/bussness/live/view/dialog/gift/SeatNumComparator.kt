/*
 * Sorts VoiceLianmaiBean entries by ascending seatNum and treats equal seats as equal. A null or
 * non-VoiceLianmaiBean element makes the cast throw.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import java.util.Comparator

/**
 * 排序
 *
 */
class SeatNumComparator<T : Any?> : Comparator<T?> {
    override fun compare(q1: T?, q2: T?): Int {
        val s1: VoiceLianmaiBean = q1 as VoiceLianmaiBean
        val s2: VoiceLianmaiBean = q2 as VoiceLianmaiBean
        if (s1.seatNum > s2.seatNum) {
            return 1
        } else if (s1.seatNum < s2.seatNum) {
            return -1
        }
        return 0
    }
}
