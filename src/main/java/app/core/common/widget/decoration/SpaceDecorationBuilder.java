package app.core.common.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds an item decoration that leaves fixed gaps (in px) between the items of a list or grid:
 * horizontal between neighbouring columns, vertical between rows. No gap is put at the outer edges.
 */
public final class SpaceDecorationBuilder {

    private int horizontal;
    private int vertical;

    private SpaceDecorationBuilder() {
    }

    public static SpaceDecorationBuilder builder() {
        return new SpaceDecorationBuilder();
    }

    public SpaceDecorationBuilder horizontal(int px) {
        this.horizontal = px;
        return this;
    }

    public SpaceDecorationBuilder vertical(int px) {
        this.vertical = px;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        return new SpaceDecoration(horizontal, vertical);
    }

    private static final class SpaceDecoration extends RecyclerView.ItemDecoration {
        private final int horizontal;
        private final int vertical;

        SpaceDecoration(int horizontal, int vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) manager).getSpanCount();
                int column = position % spanCount;
                // Each column gives up the same width, so the cells stay equal.
                outRect.left = column * horizontal / spanCount;
                outRect.right = horizontal - (column + 1) * horizontal / spanCount;
                outRect.top = position >= spanCount ? vertical : 0;
            } else if (manager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
                outRect.left = position > 0 ? horizontal : 0;
            } else {
                outRect.top = position > 0 ? vertical : 0;
            }
        }
    }
}
