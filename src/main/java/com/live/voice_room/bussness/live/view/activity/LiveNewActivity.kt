package com.live.voice_room.bussness.live.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lzy.imagepicker.bean.ImageItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.live.room.view.LiveRoomView
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.data.bean.LiveHandoverList
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveSwitchManager
import com.live.voice_room.bussness.live.presenter.LivePresenter
import com.live.voice_room.bussness.live.presenter.control.`ILiveControl$ILivePresenter` as ILivePresenter
import com.live.voice_room.bussness.live.view.fragment.LiveBlackEmptyFragment
import com.live.voice_room.bussness.live.view.fragment.LiveControlFragment
import com.live.voice_room.bussness.live.view.fragment.LivePrepareFragment
import com.live.voice_room.bussness.live.view.fragment.LiveVoiceFragment
import com.privador.library.ui.base.HActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The live room screen. LivePresenter reads the LiveStartConfigBuilder from the intent and tells
 * this screen what to show: the anchor's prepare page when an anchor has no room yet, the anchor's
 * own voice room, or, for the audience, a vertical pager with one LiveControlFragment per room of
 * LiveSwitchManager's handover list, so swiping switches rooms.
 */
class LiveNewActivity : HActivity<ILivePresenter>(), LiveRoomView,
    LiveSwitchManager.OnLiveSwitchListener, LiveControlFragment.SwitchListener {

    companion object {
        @JvmStatic
        fun start(context: Context, liveStartConfigBuilder: LiveStartConfigBuilder) {
            val intent = Intent(context, LiveNewActivity::class.java)
            intent.putExtra("liveStartConfigBuilder", liveStartConfigBuilder)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Posted on the EventBus to turn swiping between rooms on (true) or off (false).
     */
    class ViewPagerEnable(val enable: Boolean)

    private val rooms = mutableListOf<LiveHandoverList.LiveInfo>()
    private var roomAdapter: RoomAdapter? = null
    private var currentPosition = -1
    private var enteredRoomInfo: LiveRoomInfo? = null

    private val viewPager: ViewPager2
        get() = findViewById<ViewPager2>(R.id.liveViewPager)

    override fun getLayoutId(): Int = R.layout.activity_live_new

    override fun isStatusBarDarkMode(): Boolean = false

    override fun createPresenter(): ILivePresenter = LivePresenter()

    override fun initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        LiveSwitchManager.getInstance().setOnLiveSwitchListener(this)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is LiveControlFragment && f === controlFragmentAt(currentPosition)) {
                    f.resetSwitchState()
                }
            }
        }, false)
        viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onRoomPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                LiveSwitchManager.getInstance().setScrolling(state != ViewPager2.SCROLL_STATE_IDLE)
            }
        })
    }

    override fun getContext(): Context = this

    override fun onRoomLoaded(info: LiveRoomInfo?) {
        onRoomUpdated(info)
    }

    /**
     * Anchors see their own room at once. The audience gets the room pager, starting with this room
     * and growing when the handover list arrives.
     */
    override fun onRoomUpdated(info: LiveRoomInfo?) {
        info ?: return
        enteredRoomInfo = info
        if (LiveRoomManager.getInstance().isAnchor) {
            showSingleFragment(LiveVoiceFragment())
            return
        }
        val current = LiveHandoverList.LiveInfo()
        current.setRoomId(info.roomId)
        current.setImg(info.coverImg ?: "")
        setRooms(mutableListOf(current), 0)
        LiveSwitchManager.getInstance().getHandoverListApi(info.roomId, info.coverImg ?: "")
    }

    override fun onVideoRoomUpdated(info: LiveRoomInfo?) {
        onRoomUpdated(info)
    }

    /**
     * Reached for a closed ("black") room: the closed-room page is shown instead of the room.
     */
    override fun onRoomEntered(liveRoomInfo: LiveRoomInfo?) {
        showSingleFragment(LiveBlackEmptyFragment.factory.newInstance(liveRoomInfo?.coverImg))
    }

    /**
     * Called when the intent carries no room: an anchor starts from the prepare page, anyone else
     * leaves.
     */
    override fun onClose() {
        if (!LiveRoomManager.getInstance().isAnchor) {
            finish()
            return
        }
        val prepareFragment = LivePrepareFragment()
        prepareFragment.listener = object : LivePrepareFragment.LivePrepareListener {
            override fun onStart() {
                finish()
            }

            override fun onRoomEntered(info: LiveRoomInfo) {
                LiveRoomManager.getInstance().roomInfo = info
                LiveRoomManager.getInstance().roomId = info.roomId
                this@LiveNewActivity.onRoomUpdated(info)
            }

            override fun onRoomUpdated(info: LiveRoomInfo) {
                onRoomEntered(info)
            }
        }
        showSingleFragment(prepareFragment)
    }

    /** A cover picked for a new room (request 999 of the prepare form) goes to the prepare page. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999 && resultCode == 1004 && data != null) {
            @Suppress("UNCHECKED_CAST")
            val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>?
            (supportFragmentManager.findFragmentById(R.id.liveContainer) as? LivePrepareFragment)
                ?.pickCoverImage(images?.firstOrNull()?.path)
        }
    }

    private fun showSingleFragment(fragment: Fragment) {
        viewPager.adapter = null
        rooms.clear()
        viewPager.isUserInputEnabled = false
        supportFragmentManager.beginTransaction()
            .replace(R.id.liveContainer, fragment)
            .commitAllowingStateLoss()
    }

    private fun setRooms(list: List<LiveHandoverList.LiveInfo>, position: Int) {
        rooms.clear()
        rooms.addAll(list)
        val adapter = roomAdapter ?: RoomAdapter().also { roomAdapter = it }
        if (viewPager.adapter == null) {
            viewPager.adapter = adapter
        } else {
            adapter.notifyDataSetChanged()
        }
        viewPager.isUserInputEnabled = rooms.size > 1
        if (position in rooms.indices && position != viewPager.currentItem) {
            currentPosition = -1
            viewPager.setCurrentItem(position, false)
        } else if (currentPosition == -1 && rooms.isNotEmpty()) {
            onRoomPageSelected(viewPager.currentItem)
        }
    }

    private fun controlFragmentAt(position: Int): LiveControlFragment? {
        if (position !in rooms.indices) return null
        return supportFragmentManager.findFragmentByTag("f" + rooms[position].roomId) as? LiveControlFragment
    }

    /**
     * The room that was on screen is released and the newly shown one is entered.
     */
    private fun onRoomPageSelected(position: Int) {
        if (position == currentPosition) return
        controlFragmentAt(currentPosition)?.resumeFragments()
        currentPosition = position
        val fragment = controlFragmentAt(position)
        // A page whose view does not exist yet is entered from onFragmentViewCreated.
        if (fragment != null && fragment.view != null) {
            fragment.resetSwitchState()
        }
    }

    override fun onHandoverEmpty() {
    }

    override fun onHandoverListChanged(list: MutableList<LiveHandoverList.LiveInfo>, roomId: Long, position: Int) {
        // Position -2 means the switch state was reset; the pager keeps what it shows.
        if (position < 0 || LiveRoomManager.getInstance().isAnchor) return
        setRooms(ArrayList(list), position)
    }

    override fun onRoomChanged(changed: Boolean?, roomId: Long) {
    }

    override fun onSwitchFailed(code: Int, reason: String?) {
        val next = viewPager.currentItem + 1
        if (next < rooms.size) {
            viewPager.setCurrentItem(next, true)
        } else {
            LiveSwitchManager.getInstance().checkHandoverList(LiveRoomManager.getInstance().roomId)
        }
    }

    override fun onSwitchSuccess(roomInfo: LiveRoomInfo?) {
        enteredRoomInfo = roomInfo
    }

    override fun onSwitchClosed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnable(event: ViewPagerEnable) {
        viewPager.isUserInputEnabled = event.enable && rooms.size > 1
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (LiveSwitchManager.getInstance().onLiveSwitchListener === this) {
            LiveSwitchManager.getInstance().setOnLiveSwitchListener(null)
        }
        super.onDestroy()
    }

    private inner class RoomAdapter : FragmentStateAdapter(this@LiveNewActivity) {
        override fun getItemCount(): Int = rooms.size

        override fun getItemId(position: Int): Long = rooms[position].roomId

        override fun containsItem(itemId: Long): Boolean = rooms.any { it.roomId == itemId }

        override fun createFragment(position: Int): Fragment {
            val info = rooms[position]
            val known = enteredRoomInfo?.takeIf { it.roomId == info.roomId }
            val fragment = LiveControlFragment.factory.create(info.roomId, info.img, known)
            fragment.setListener(this@LiveNewActivity)
            return fragment
        }
    }
}
