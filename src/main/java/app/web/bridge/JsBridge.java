/*
 * Exposes methods to a web page shown in an H5Activity through JavascriptInterface. Most calls
 * become a JsDataVo posted on the "js_interface" channel of LiveEventBus. Each JsDataVo carries a
 * numeric action code, an id parsed from the page's string and a live type. Several methods also
 * finish the hosting activity. Recharge is signalled instead through the static rechargeResult
 * LiveData, and the getters return values read from PrefsStore.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.MutableLiveData;

import app.activity.StringRes;
import app.device.LiveEventBus;
import app.device.PrefsStore;
import app.device.ToastUtils;

import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.common.H5Activity;
import com.privador.library.ui.common.web.JsDataVo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

public final class JsBridge {

    /**
     * Holder created in the static block; its getter returns rechargeResult.
     */
    public static final Companion companion;
    public final H5Activity activity;
    /**
     * Shared by all bridge instances; openRechargeAct posts 1111 to it.
     */
    public static final MutableLiveData<Integer> rechargeResult;

    public static final MutableLiveData access$getRechargeResult() {
        return rechargeResult;
    }

    @JavascriptInterface
    public final void openRechargeAct() {
        HActivity host = this.activity;
        if (host != null) {
            host.finish();
        }

        // postValue is used because JavascriptInterface methods run off the main thread, where
        // LiveData.setValue is not allowed.
        rechargeResult.postValue(1111);
    }

    @JavascriptInterface
    public final void openLoginPage() {
        // Mask 6 resets data to 0 and liveType to 1, so this posts code 1115 with data 0 and live
        // type 1 before the activity is finished.
        postJsDataDefault$default(this, 1115, 0L, 0, 6, (Object)null);
        HActivity host = this.activity;
        if (host != null) {
            host.finish();
        }

    }

    @JavascriptInterface
    public final void showLoginDialog() {
        postJsDataDefault$default(this, 1114, 0L, 0, 6, (Object)null);
        HActivity host = this.activity;
        if (host != null) {
            host.finish();
        }

    }

    @JavascriptInterface
    public final void openBrowser(String url) {
        // An empty URL or a missing host activity skips the launch; otherwise the URL is passed
        // unchanged to an ACTION_VIEW intent.
        if (!TextUtils.isEmpty((CharSequence)url) && this.activity != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            Activity host = this.activity;
            if (host != null) {
                host.startActivity(intent);
            }
        }

    }

    @JavascriptInterface
    public final void openVideoHomePage() {
        HActivity host = this.activity;
        // Here the activity finishes before the event is posted, the reverse of the order in
        // openLoginPage.
        if (host != null) {
            host.finish();
        }

        postJsDataDefault$default(this, 1117, 0L, 0, 6, (Object)null);
    }

    @JavascriptInterface
    public final void openOnlyRechargeAct() {
        HActivity host = this.activity;
        if (host != null) {
            host.finish();
        }

        postJsDataDefault$default(this, 1116, 0L, 0, 6, (Object)null);
    }

    @JavascriptInterface
    public final void closeH5Page() {
        HActivity host = this.activity;
        if (host != null) {
            host.finish();
        }

    }

    @JavascriptInterface
    public final void openLiveRoom(String roomId) {
        // Null and empty ids are ignored; any other id must be a decimal long, because
        // Long.parseLong throws NumberFormatException otherwise.
        if (roomId == null) return;
        boolean empty;
        empty = 0 == roomId.length();

        if (!empty) {
            // Mask 4 keeps the parsed id and forces live type 1; for roomId "42" this posts 1112,
            // 42, 1.
            postJsDataDefault$default(this, 1112, Long.parseLong(roomId), 0, 4, (Object)null);
        }

    }

    @JavascriptInterface
    public final void openLiveRoomType(String roomId, int type) {
        if(roomId==null) return;
        boolean empty = roomId.length() == 0;

        if (!empty) {
            // Unlike openLiveRoom, the page chooses the live type here, and the action code is
            // 1119.
            this.postJsData(1119, Long.parseLong(roomId), type);
        }
    }

    public final void postJsData(int type, long data, int liveType) {
        LiveEventBus.Companion.getInstance().getChannel("js_interface", JsDataVo.class).postValue(new JsDataVo(type, data, liveType));
    }

    // Default-argument variant: bit 2 resets data to 0, bit 4 resets liveType to 1.
    public static void postJsDataDefault$default(JsBridge bridge, int type, long data, int liveType, int mask, Object unused) {
        // Example: mask 6 with data 7 and liveType 3 posts data 0 and liveType 1, while mask 4
        // keeps data 7 and sets liveType 1.
        if ((mask & 2) != 0) {
            data = 0L;
        }

        if ((mask & 4) != 0) {
            liveType = 1;
        }

        bridge.postJsData(type, data, liveType);
    }

    @JavascriptInterface
    public final void openUserCenter(String userId) {
        if(userId==null) return;
        boolean empty;
        empty = 0 == userId.length();


        if (!empty) {
            postJsDataDefault$default(this, 1113, Long.parseLong(userId), 0, 4, (Object)null);
        }

    }

    @JavascriptInterface
    public final String getUserToken() {
        // The stored token must be non-null, or the null check throws.
        String token = PrefsStore.getInstance().getString("token");
        Intrinsics.checkNotNullExpressionValue(token, "getInstance().getString(\"token\")");
        return token;
    }

    @JavascriptInterface
    public final String getDeviceId() {
        String deviceId = PrefsStore.getInstance().getString("deviceId");
        // A missing stored id yields a fresh random UUID that is not saved, so repeated calls then
        // return different values.
        String result = deviceId != null ? deviceId : UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(result, "randomUUID().toString()");
        return result;
    }

    @JavascriptInterface
    public final void hideSignView() {
        JsBridge.postJsDataDefault$default(this, 1118, 0L, 0, 6, null);
    }

    @JavascriptInterface
    public final void saveQrCodeImg(String qrCodeUrl) {
        if (TextUtils.isEmpty( qrCodeUrl)) {
            return;
        }
        // The page's value is decoded into a bitmap by QrImageUtil and saved under the given
        // relative folder; an empty returned path counts as failure.
        Bitmap bitmap = QrImageUtil.decodeBitmap(qrCodeUrl);
        String path = QrImageUtil.saveBitmap(this.activity, bitmap, "/vLive/localData/img");
        if (!TextUtils.isEmpty(path)) {
            ToastUtils.show(StringRes.save_success);
        } else {
            ToastUtils.show(StringRes.save_failed);
        }
    }

    public JsBridge(H5Activity activity) {
        this.activity = activity;
    }

    static {
        Companion created = new Companion((DefaultConstructorMarker)null);
        companion = created;
        rechargeResult = new MutableLiveData<>();
    }

    public static final class Companion {

        public final MutableLiveData<Integer> getRechargeResult() {
            return access$getRechargeResult();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
