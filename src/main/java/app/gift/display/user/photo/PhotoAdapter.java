package app.gift.display.user.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.image.transform.ImageLoader2;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.user.userInfo.data.bean.BaseItem;
import com.live.voice_room.bussness.user.userInfo.data.bean.Photo;
import com.live.voice_room.common.widget.draggridview.DragGridView;

import java.util.List;

/**
 * Photo grid of the profile editor: a photo with an image shows it (local path or url), a photo
 * without one is the "add photo" tile. Cells are square. Dragging reorders the list, but nothing
 * moves past a trailing empty slot.
 */
public final class PhotoAdapter extends BaseAdapter implements DragGridView.ReorderAdapter {
    private final Context context;
    private final List<BaseItem> items;

    public PhotoAdapter(Context context, List<BaseItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String url = imageUrl(position);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.ic_medal_add);
        } else {
            ImageLoader2.load(context, imageView, url);
        }
        return imageView;
    }

    @Override
    public void reorderItems(int from, int to) {
        int last = items.size() - 1;
        // The trailing empty slot stays the last one.
        if (last >= 0 && TextUtils.isEmpty(imageUrl(last))) {
            last--;
        }
        if (from < 0 || from > last || to < 0 || from == to) {
            return;
        }
        if (to > last) {
            to = last;
        }
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    private String imageUrl(int position) {
        BaseItem item = items.get(position);
        return item instanceof Photo ? ((Photo) item).getImgUrl() : null;
    }
}
