/*
 * Renders a lucky-draw announcement row with a join button, choosing its text from getBigPrize.
 * Value 1 formats a prize with a diamond amount, and value 2 formats a super prize with its name
 * and amount. Value 3 formats two user names, from getUserName and getLiveUserName. A button tap
 * only prompts login for values 1 and 2; for 3 it enters the room given by getLiveRoomId. Any
 * other value sets no text on either view, and the button then does nothing.
 */
package live.publicscreen.item;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.data.imresult.LuckyGoddessComeVo;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import app.ui.widget.ViewExtensions;
import app.user.session.UserSession;
import live.publicscreen.PublicScreenMessageAdapter;

public final class LuckyGoddessComeProvider extends PublicScreenMessageAdapter<LuckyGoddessComeVo> {

    @Override
    public int getLayoutId() {
        return R.layout.widget_live_public_lucky_come;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @NotNull LuckyGoddessComeVo data) {


        AppCompatTextView commentTv = holder.getView(R.id.commentTv);
        AppCompatTextView btnIsComeStartGame = holder.getView(R.id.tv_now_join);
        String nameErTips = "";
        // The formatted strings are parsed by fromHtml, so user names pass through htmlText first;
        // diamond amounts go through FormatUtils.formatAmount.
        switch (data.getBigPrize()) {
            case 1:
                nameErTips = getContext()
                        .getString(R.string.str_get_prize_info);
                nameErTips = String.format(nameErTips, htmlText(data.getUserName()), app.user.session.FormatUtils.formatAmount(data.getResultDiamondsNum()));
                commentTv.setText(HtmlCompat.fromHtml(nameErTips, HtmlCompat.FROM_HTML_MODE_LEGACY));
                btnIsComeStartGame.setText(getContext().getString(R.string.str_now_join));
                break;
                case 2:
                    nameErTips = getContext()
                            .getString(R.string.str_get_super_prize_info);
                    nameErTips = String.format(nameErTips, htmlText(data.getUserName()), data.getResultName(), app.user.session.FormatUtils.formatAmount(data.getResultDiamondsNum()));
                    commentTv.setText(HtmlCompat.fromHtml(nameErTips, HtmlCompat.FROM_HTML_MODE_LEGACY));
                    btnIsComeStartGame.setText(getContext().getString(R.string.str_now_join));
                    break;
                case 3:
                    nameErTips = getContext()
                            .getString(R.string.str_lucky_info);
                    nameErTips = String.format(nameErTips, htmlText(data.getUserName()), htmlText(data.getLiveUserName()));
                    commentTv.setText(HtmlCompat.fromHtml(nameErTips, HtmlCompat.FROM_HTML_MODE_LEGACY));
                    btnIsComeStartGame.setText(getContext().getString(R.string.str_get_lucky));

                    break;
        }



        // The handler reads getBigPrize again at click time from the bound data object.
        Function1<View, Unit> onComeClick = view -> {
            switch (data.getBigPrize()) {
                case 1:
                    // The login result is not used; in cases 1 and 2 the tap does nothing beyond
                    // the login check.
                    UserSession.INSTANCE.ensureLoggedInWithDialog();
                    break;
                case 2:
                    UserSession.INSTANCE.ensureLoggedInWithDialog();
                    break;
                case 3:
                    // A room id of 0 or the room currently open causes no navigation; otherwise a
                    // config with the target room id is passed to enterLiveRoom.
                    if (LiveRoomManager.Companion.getInstance().getRoomId1() != data.getLiveRoomId() &&
                            data.getLiveRoomId() != 0) {
                        LiveStartConfigBuilder builder = new LiveStartConfigBuilder();
                        builder.setRoomId(data.getLiveRoomId());
                        LiveStartHelperNew.INSTANCE.enterLiveRoom(getContext(), builder);
                    }
                    break;

            }
            // The lambda implements Kotlin's Function1, so it returns Unit.INSTANCE.
            return Unit.INSTANCE;
        };

        // A debounced listener keeps rapid repeated taps from running the handler more than once.
        ViewExtensions.setDebouncedClickListener(btnIsComeStartGame, view -> {
            onComeClick.invoke(view);
        });

    }

    /**
     * Null passes through unchanged, and String.format then prints it as "null". Otherwise
     * HTML-escaped, so "<b>" becomes "&lt;b&gt;".
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
