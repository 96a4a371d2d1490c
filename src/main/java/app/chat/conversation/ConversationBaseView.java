/*
 * Describes what a conversation screen gives the code that loads conversations. The screen
 * supplies its Context, its view state and the adapter that holds ConversationBean rows. It also
 * accepts a loaded list, with a flag that tells whether the list came from a refresh.
 */
package app.chat.conversation;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.chat.data.bean.ConversationBean;

import app.ui.marker.Tagged;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ConversationBaseView extends Tagged {
        @NotNull
        Context getContext2();

        @NotNull
        ViewState getViewState();

        void setRefreshing(boolean refreshing);

        @NotNull
        BaseQuickAdapter<ConversationBean, BaseViewHolder> getAdapter();

        void showConversations(@NotNull List<ConversationBean> list, boolean isRefresh);
    }
