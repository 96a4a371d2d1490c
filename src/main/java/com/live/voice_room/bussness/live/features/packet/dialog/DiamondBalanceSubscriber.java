/*
 * Handles the user-info reply that refreshes the diamond balance. A non-null result is broadcast
 * on the default EventBus as a DiamondBus carrying the balance as text, and is also stored in
 * UserSession.
 */
package com.live.voice_room.bussness.live.features.packet.dialog;

import app.user.session.UserSession;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo;
import com.live.voice_room.event.DiamondBus;
import app.network.http.ResultObserver;

import org.greenrobot.eventbus.EventBus;

public final class DiamondBalanceSubscriber extends ResultObserver<UserInfo> {
    @Override
    public void onSuccess(UserInfo info) {
        DiamondBus diamondBus;
        if (info != null) {
            diamondBus = new DiamondBus(String.valueOf(info.diamondBalance));
            EventBus.getDefault().post(diamondBus);
            UserSession.INSTANCE.setDiamondBalance(info.diamondBalance);
        }
    }

    /**
     * Failures are ignored, so the balance shown elsewhere stays as it was.
     */
    @Override
    public void onError(HttpErrorException e) {
    }
}
