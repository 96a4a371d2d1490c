/*
 * ItemTouchHelper callback that lets a user reorder a BaseQuickAdapter list by long-press dragging
 * in any direction, with swiping turned off. During a drag, each onMove step rotates the shared
 * items list, tells the adapter, and reports the step to the DragListener. onDragFinished is
 * reported when ItemTouchHelper clears the dragged view. The items list and the adapter must refer
 * to the same data, or the list shown on screen will drift away from the list that was changed.
 */
package app.ui.widget;

import android.app.Activity;
import android.util.Log;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;
import java.util.List;

public class DragItemTouchHelper<T> extends ItemTouchHelper.Callback {

    public List<T> items;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    public Activity activity;
    /**
     * Used without a null check by onMove and clearView, so the constructor must receive a
     * non-null listener.
     */
    public DragListener listener;
    /**
     * Read on every isLongPressDragEnabled call, so toggling it affects the next long press
     * without re-attaching the helper.
     */
    public boolean dragEnabled = true;

    public DragItemTouchHelper(Activity activity,
                               List<T> items,
                               BaseQuickAdapter<T, BaseViewHolder> adapter,
                               DragListener listener) {
        Log.d("dddd", "into MyItemTouchHelper");
        this.items = items;
        this.adapter = adapter;
        this.activity = activity;
        this.listener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 决定是否支持长按开始拖拽；开启/关闭动态生效
        return dragEnabled;
    }

    /**
     * Left empty because getMovementFlags gives no swipe directions, so ItemTouchHelper starts no
     * swipe.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Fires whenever ItemTouchHelper finishes with the item, including a long press that ends
        // without any move.
        listener.onDragFinished();
        System.out.println("clearView");
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 15 = 上|下|左|右 四个方向均可拖拽，不支持侧滑
        return makeMovementFlags(15, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // Stops parent views, such as a scrolling container, from taking over the gesture while
        // the item is being dragged.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Adjacent swaps carry the dragged element to toPosition and shift the elements in between
        // by one. For example, with [a,b,c,d,e] and a move from 1 to 4, the swaps (1,2), (2,3) and
        // (3,4) give [a,c,d,e,b], the same as removing index 1 and inserting at 4.
        if(fromPosition < toPosition){
            for(int i=fromPosition;i<toPosition;i++){
                Collections.swap(items, i, i + 1);
            }
        }else{
            for(int i=fromPosition;i>toPosition;i--){
                Collections.swap(items, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);

        // Called for every step of a drag, so one gesture can produce several onItemMoved calls
        // before onDragFinished.
        listener.onItemMoved(fromPosition, toPosition);

        // Returning true tells ItemTouchHelper that the move was applied, so it keeps tracking the
        // item at its new position.
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        Log.d("dddd", " fromPos:" + fromPos + " toPos:" + toPos + " x:" + x+ " y:" + y);
    }


    public interface DragListener {
        void onItemMoved(int fromPosition, int toPosition);
        void onDragFinished();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        System.out.println("onSelectedChanged");
    }
}
