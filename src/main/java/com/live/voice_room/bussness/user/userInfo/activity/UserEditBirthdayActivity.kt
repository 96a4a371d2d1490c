/*
 * Lets the user view and change a birthday. It reads a yyyy-MM-dd string from the "value" extra
 * and shows the derived age and month/day on two bars. A picker dialog opens 400 ms after the
 * views are set up and again whenever the age bar is tapped. The dialog's callback rewrites both
 * bars and replaces oldValue. When the screen finishes, it posts that value in a UserEditBus
 * event, so oldValue is both the dialog's starting point and the result.
 */
package com.live.voice_room.bussness.user.userInfo.activity

import android.content.Context
import android.content.Intent
import app.device.FormatUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.ui.widget.click
import app.user.session.AgeCalculator
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.BarView
import com.live.voice_room.bussness.user.userInfo.dialog.PickBirthdayDialog
import com.live.voice_room.event.UserEditBus
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

class UserEditBirthdayActivity : HActivity<HMvpPresenter<*>>() {

    /**
     * Starts as the extra, or empty when the extra is absent, and is replaced by each picked
     * birthDay. It feeds the dialog's initial value and the event posted in finish.
     */
    private lateinit var oldValue: String
    override fun getLayoutId(): Int = R.layout.user_activity_edit_birthday

    override fun initViews() {
        oldValue = intent.getStringExtra("value").orEmpty()
        // With no starting value nothing is parsed, and the bars keep their layout text until a
        // pick is made.
        if (oldValue.isNotEmpty()) {
            val simpleDateFormat = FormatUtil.instance.createEnglishDateFormat("yyyy-MM-dd")
            val mDate: Date = simpleDateFormat.parse(oldValue)
            setBirthdate(mDate)
        }
        findViewById<BarView>(ViewIds.ageBar).click {
            showBirthdayPicker()
        }
        // The picker also opens on its own, so the user does not have to tap the age bar first.
        runDelayed(400) {  //延迟400毫秒打开
            showBirthdayPicker()
        }
    }

    fun showBirthdayPicker() {
        PickBirthdayDialog.showDialog(this, oldValue, object : PickBirthdayDialog.BirthdaySelectListener {
            override fun onBirthdaySelected(age: String, month: String?, birthDay: String) {
                // The age must be numeric, because toInt throws NumberFormatException otherwise.
                // The singular suffix is used only for exactly 1: "1" gets year_old, while "0" or
                // "25" get year_old2.
                val ageNum = age.toInt()
                findViewById<BarView>(ViewIds.ageBar).rightText ="${age}${if (ageNum==1) getString(R.string.year_old) else getString(R.string.year_old2)}"
                findViewById<BarView>(ViewIds.birthdayBar).rightText = month
                oldValue = birthDay
            }
        })
    }

    fun setBirthdate(date: Date) {
        //根据用户生日计算年龄
        val calendar = Calendar.getInstance()
        calendar.time = date
        //获取的数值需要自己加一
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        //根据出生日期计算年龄
        val age = AgeCalculator.ageOf(date)
        findViewById<BarView>(ViewIds.ageBar).rightText ="$age${if (age == 1) getString(R.string.year_old) else getString(R.string.year_old2)}"
        findViewById<BarView>(ViewIds.birthdayBar).rightText = AgeCalculator.formatBirthday(month, day)
    }

    override fun finish() {
        // Posting here means every way of leaving the screen reports code 5 with the current
        // oldValue, even when it is unchanged or empty.
        EventBus.getDefault().post(UserEditBus(5,oldValue))
        super.finish()
    }

    companion object Starter {

        /**
         * The value should be a yyyy-MM-dd date or empty, because initViews parses any non-empty
         * value with that pattern.
         */
        fun start(context: Context, value: String) {
            context.startActivity(Intent(context, UserEditBirthdayActivity::class.java).putExtra("value", value))
        }


    }

}
