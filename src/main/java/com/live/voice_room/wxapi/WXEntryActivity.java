/*
 * Receives WeChat SDK responses through the Umeng callback activity and turns payment results into
 * PayResultEvent posts on the default EventBus. The base class handles each response first, and
 * only responses of type 5 are looked at here. For errCode 0, -1 and -2 exactly one event is
 * posted, with an empty message on success. On failure or cancel the message is the SDK's errStr,
 * or a string resource when that text is empty.
 */
package com.live.voice_room.wxapi;

import com.ganyu.jp.haihai.shg.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import app.pay.model.PayResultEvent;

import org.greenrobot.eventbus.EventBus;

public final class WXEntryActivity extends WXCallbackActivity {


    /**
     * 微信支付结果
     */
    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        // A null response posts nothing.
        if (resp != null) {
            int type = resp.getType();
            if (type == 5) { //支付回调
                EventBus eventBus;
                PayResultEvent result;
                // Any other errCode falls through the switch, and no event is posted for it.
                switch (resp.errCode) {
                    case 0:
                        //支付成功
                        EventBus.getDefault().post(new PayResultEvent(2, 1, ""));
                        break;
                    case -1:
                        eventBus = EventBus.getDefault();
                        String errStr = resp.errStr;
                        // Falls back to the pay_failure string when the SDK sends no text, so the
                        // message for this code is never empty.
                        if (errStr == null || errStr.length() == 0) {
                            errStr = getString(R.string.pay_failure);
                        }
                        result = new PayResultEvent(2, 2, errStr);
                        eventBus.post(result);
                        break;
                    case -2:
                        eventBus = EventBus.getDefault();
                        String cancelText = resp.errStr;
                        // Same fallback as above, using the pay_cancel string.
                        if (cancelText == null || cancelText.length() == 0) {
                            cancelText = getString(R.string.pay_cancel);
                        }
                        result = new PayResultEvent(2, 3, cancelText);
                        eventBus.post(result);
                        break;
                }
            }
        }
    }
}
