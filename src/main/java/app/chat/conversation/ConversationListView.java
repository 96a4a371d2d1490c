/*
 * Same contract as ConversationBaseView, except that the screen hands out its RecyclerView instead
 * of a Context. The two interfaces share no supertype besides Tagged, so code written against one
 * cannot accept the other.
 */
package app.chat.conversation;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.chat.data.bean.ConversationBean;

import app.ui.marker.Tagged;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ConversationListView extends Tagged {
        @NotNull
        RecyclerView getRecyclerView();

        @NotNull
        ViewState getViewState();

        void setRefreshing(boolean refreshing);

        @NotNull
        BaseQuickAdapter<ConversationBean, BaseViewHolder> getAdapter();

        void showConversations(@NotNull List<ConversationBean> list, boolean isRefresh);
    }
