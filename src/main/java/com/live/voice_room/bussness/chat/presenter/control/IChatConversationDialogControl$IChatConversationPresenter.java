/*
 * Abstract presenter contract bound to a conversation base view, exposing a callback for when a
 * conversation item is picked and a switch for loading visibility.
 */
package com.live.voice_room.bussness.chat.presenter.control;

import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.live.voice_room.bussness.chat.data.bean.ConversationBean;

import app.chat.conversation.ConversationBaseView;

/**
 * @describe: 会话列表presenter
 */
public abstract class IChatConversationDialogControl$IChatConversationPresenter extends HMvpPresenter<ConversationBaseView> {

    public abstract void onConversationSelected(ConversationBean item);

    public abstract void setLoadingVisible(boolean show);
    
}
