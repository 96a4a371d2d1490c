package live.publicscreen.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;

import kotlin.jvm.internal.Intrinsics;

import live.publicscreen.PublicScreenMessageAdapter;

public final class PlainTextItem extends PublicScreenMessageAdapter<String> {
	@Override
	public void convert(BaseViewHolder holder, String data) {
		String item = data;
		Intrinsics.checkNotNullParameter(holder, "holder");
		Intrinsics.checkNotNullParameter(item, "data");
		ImageView userImg = (ImageView) holder.getView(R.id.userImg);
		userImg.setVisibility(View.GONE);
		TextView textView = (TextView) holder.getView(R.id.commentTv);
		textView.setText(data);
		textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_screen_main_color));
		textView.setMovementMethod(null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_live_public_screen_item;
	}
}
