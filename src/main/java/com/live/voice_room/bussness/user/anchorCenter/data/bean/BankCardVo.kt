/*
 * Bank card entry whose cardAccount getter returns only the last four characters when longer.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean

class BankCardVo {
    var id: Long = 0
    var bankName: String = ""
    var cardAccount: String = ""
        get() = if (field.length > 4) field.substring(field.length - 4) else field
    var bankIcon: String = ""
}
