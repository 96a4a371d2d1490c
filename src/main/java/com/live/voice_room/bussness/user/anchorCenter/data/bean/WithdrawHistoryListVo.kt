/*
 * Holds one page of withdrawal history. result is lateinit, so reading it before it is filled
 * throws. Each entry's cardAccount getter returns only the last four characters when the stored
 * value is longer.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean

import com.alibaba.fastjson.annotation.JSONField

class WithdrawHistoryListVo {
    lateinit var result: List<WithdrawHistoryVo>
    var pageNo: Int = 0
    var pageSize: Int = 0
    var totalCount: Int = 0
    var totalPage: Int = 0

    class WithdrawHistoryVo {
        var bankCardId: Long =0
        var bankName: String = ""
        var cardAccount: String = ""
            get() = if (field.length > 4) field.substring(field.length - 4) else field

        var cashAmount: String = ""
        var cashDiamond: Long = 0
        var cashStatus: Int =0
        var createTime: Long =0
        /**
         * Left out when fastjson serializes the entry.
         */
        @field:JSONField(serialize = false)
        var createTimeYM: String = ""
        var id: Long =0
        var remark: String = ""
        var userId: Long =0
    }
}
