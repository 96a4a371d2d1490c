/*
 * Binds a Koi multiplier notice row. The text is the koi_common_multiple format filled with a pond
 * name and the notice's multiplier. The join label opens BoxMainDialog for the notice's scene
 * after a login check.
 */
package live.publicscreen.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.features.box.BoxMainDialog;
import com.live.voice_room.bussness.live.features.box.data.im.KoiMultipleNotice;

import app.ui.widget.ViewExtensions;
import app.user.session.UserSession;

import live.publicscreen.PublicScreenMessageAdapter;

public final class KoiMultipleMessageItem extends PublicScreenMessageAdapter<KoiMultipleNotice> {

  @Override
  public int getLayoutId() {
    return R.layout.widget_live_public_screen_item_koi_mutiple;
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, KoiMultipleNotice koiMultipleNotice) {
    TextView textView = (TextView) baseViewHolder.getView(R.id.commentTv);
    Context context = getContext();
    Object[] formatArgs = new Object[2];
    // Scene 1 selects the fish_pond string; any other scene value selects sea_pond.
    formatArgs[0] = getContext().getString(koiMultipleNotice.getScene() == 1 ? R.string.fish_pond : R.string.sea_pond);
    formatArgs[1] = koiMultipleNotice.getMultiplier();
    textView.setText(context.getString(R.string.koi_common_multiple, formatArgs));
    ViewExtensions.setDebouncedClickListener((TextView) baseViewHolder.getView(R.id.clickJoinTv), view -> onPondClick(this, koiMultipleNotice, view));
  }

  public static final void onPondClick(KoiMultipleMessageItem koiMultipleMessageItem, KoiMultipleNotice koiMultipleNotice, View view) {
    // When ensureLoggedInWithDialog returns false, the pond dialog is not opened. The scene is
    // passed through unchanged, so it matches the pond named in the text.
    if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
      BoxMainDialog.Companion.show(koiMultipleMessageItem.getContext(), koiMultipleNotice.getScene());
    }
  }
}
