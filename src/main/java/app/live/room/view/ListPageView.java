/*
 * Contract for a screen showing a refreshable list: it supplies a context, a title TextView and
 * the refresh layout, closes its dialog, and toggles an empty-state view.
 */
package app.live.room.view;

import android.content.Context;
import android.widget.TextView;

import com.privador.library.widget.refresh.HRefreshRecyclerLayout;

import app.ui.marker.Tagged;

public interface ListPageView extends Tagged {

    Context getContext();
    void onDismissDialog();
    /**
     *   是否显示空View
     */
  void showEmptyView(boolean isShow);

    TextView getTitleTv();

   HRefreshRecyclerLayout getRefreshView();
}
