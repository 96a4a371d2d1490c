/*
 * Wraps an inflated layout that holds a pull-to-refresh container and a vertical RecyclerView
 * driven by a SquareAdapter, and forwards list and playback calls to that adapter. The constructor
 * sets up the list, loads the first data and installs a scroll listener. That listener stops or
 * releases an inline video once its row leaves the visible range. Playback is tracked in two
 * places, the global PlayerManager position and tag and the adapter's own play position, and the
 * listener checks them in that order. Callers place the view from getRootView into their own
 * layout.
 */
package app.square.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.square.SquareAdapter
import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.refresh.HRefreshLayout
import com.live.voice_room.bussness.square.data.bean.Square
import com.live.voice_room.bussness.square.data.bean.SquareItem
import com.live.voice_room.bussness.square.ui.activity.SquareDynamicNewActivity
import app.media.PlayerManager

/**
 * mContext must be an Activity whenever the scroll listener reaches its isPlayingIn check, because
 * it is cast there.
 */
class SquareView(private val mContext: Context, data: List<SquareItem>,
                 onRefreshListener: HRefreshLayout.RefreshListener, paddingBottom: Int = 0) {
    private val rootView = View.inflate(mContext, R.layout.square_view, null)
    private val refreshLayout: HRefreshLayout = rootView.findViewById(R.id.refreshLayout)
    private val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
    private val adapter: SquareAdapter? = SquareAdapter(recyclerView)


    init {
        recyclerView.layoutManager = layoutManager
        // A positive paddingBottom reserves empty space under the last row; with clipToPadding
        // true, no row is drawn inside that strip.
        if (paddingBottom > 0) {
            recyclerView.clipChildren = true
            recyclerView.clipToPadding = true
            recyclerView.setPaddingRelative(0, 0, 0, paddingBottom)
        }
        recyclerView.adapter = adapter
        adapter?.setList(data)
        refreshLayout.setOnRefreshListener(onRefreshListener)
        // Blocking descendant focus keeps a focusable child from taking focus and scrolling the
        // list to itself.
        refreshLayout.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This visible range is used by both checks below; a row is off screen when its
                // position falls outside it.
                val firstPosition = layoutManager.findFirstVisibleItemPosition()
                val lastPositin = layoutManager.findLastVisibleItemPosition()
                //拖动播放视频画面要消失
                if (PlayerManager.getInstance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    val position = PlayerManager.getInstance().getPlayPosition()
                    //对应的播放列表TAG
                    val adapter = adapter!!
                    // A stale global position past the end of the list returns from onScrolled,
                    // which also skips the adapter check below.
                    if (adapter.getItemCount() <= position) {
                        return
                    }

                    val item = adapter.getItem(position)
                    // Only dynamic items carry a video, and the player's tag must match this
                    // item's URL, so playback of any other URL is left alone.
                    if (item.itemType != SquareItem.dynamicItem) return
                    if (PlayerManager.getInstance().getPlayTag() == (adapter.getItem(position) as Square).getUrl()) {

                        // Stops only when the playing row is off screen and PlayerManager does not
                        // report playback in this activity. Either return leaves onScrolled early.
                        if (position < firstPosition || position > lastPositin) {
                            //如果滑出去了上面和下面就是否，所以可以直接释放
                            if (PlayerManager.isPlayingIn(mContext as Activity)) return
                            stopPlay()
                        }
                    }

                }
                // The second check uses the adapter's own play position; a null adapter ends the
                // callback here.
                val position = adapter?.getPlayPosition() ?: return
                //大于等于0说明有播放
                if (position >= 0) {
                    //当前播放的位置
                    if (position in firstPosition..lastPositin) {
                        return
                    }

                    // In SquareDynamicNewActivity the player is kept when its row scrolls away.
                    // Elsewhere it is released and the position reset to -1, so later scrolls skip
                    // this block.
                    if (mContext is SquareDynamicNewActivity) {
                    } else {
                        adapter?.releasePlayer()
                        adapter?.resetPosition(-1)
                    }

                }
            }
        })
        // The list fills its parent both ways.
        recyclerView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }


    fun addItem(data: SquareItem){
        adapter?.addData(data)
    }

    fun setItems(data: List<SquareItem>){
        adapter?.setList(data)
    }

    fun autoRefresh(): Boolean {
        return refreshLayout.autoRefreshLayout()
    }

    fun clearItems(){
        adapter?.setList(null)
    }

    fun enableLoadMore(enable: Boolean){
        refreshLayout.enableLoadMore(enable)
    }

    fun finishRefresh(){
        refreshLayout.finishRefreshLayout()
    }

    fun getAdapter(): SquareAdapter?{
        return adapter
    }

    fun getRootView():View{
        return rootView
    }

    /**
     * Reads the adapter back from the RecyclerView with a safe cast, so nothing happens if a
     * different adapter type is set.
     */
    fun setAdapterFlag(flag: Boolean){
        (recyclerView.adapter as? SquareAdapter)?.setFlag(flag)
    }


    fun resetPlayState(){
        adapter?.resetPlayState()
    }

    fun resumePlayState(){
        adapter?.resumePlayState()
    }

    fun insertItem(data: SquareItem){
        // Inserts at index 0 so the item appears at the top, whereas addItem appends at the end.
        adapter?.addData(0, data)
    }

    /**
     * Smooth scroller that finishes with the target row's top aligned to the list's top edge
     * instead of the nearest edge.
     */
    class  SnapScroller : LinearSmoothScroller {
        constructor(context: Context): super(context) {
        }
        override fun getVerticalSnapPreference(): Int {
            return  LinearSmoothScroller.SNAP_TO_START
        }
    }

    fun smoothScrollTo(position: Int){
        val scroller: RecyclerView.SmoothScroller = SnapScroller(mContext)
        scroller.setTargetPosition(position);
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        layoutManager?.startSmoothScroll(scroller)
    }

    /**
     * Jumps without animation and only brings the target into view, without aligning it to the
     * top.
     */
    fun scrollTo(position:Int){
        recyclerView.scrollToPosition(position)

    }

    /**
     * Appends a placeholder row of type SquareItem.empty at the end of the list.
     */
    fun addLoadingItem(){
        val squareItem = SquareItem()
        squareItem.setItem_type(SquareItem.empty)
        adapter?.addData(squareItem)
    }


    /** The id of the square whose detail page shows this list. */
    var squareId: Int = 0

    fun setPlayPosition(index: Int){
        adapter?.setPlayPosition(index)
    }

    fun stopPlay(){
        adapter?.stopPlay()
    }

    fun pausePlay(){
        adapter?.pausePlay()
    }
}
