/*
 * Starts real-name certification and recognises the return to the app afterwards. submitCertify
 * sends the name and ID number through the shared CertifyRepository. On success it opens the
 * returned URL in an external viewer, using the activity held weakly in activityRef.
 * isCertifyReturn later checks an incoming Intent's data URI for a code query parameter that
 * matches the value kept in params.
 */
package app.certify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.privador.library.util.http.HttpErrorException;
import com.seldalia.module_common_business.certify.data.bean.CertifyRequestBean;

import app.certify.data.CertifyRepository;
import app.lifecycle.RxLifecycleUtils;
import app.network.http.ResultObserver;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.Pair;

public final class CertifyPresenter {

    public WeakReference<Activity> activityRef;

    /**
     * A fixed map with one entry; isCertifyReturn compares the incoming code against its code
     * value, which is "1".
     */
    public final Map<String, String> params = MapsKt.mapOf(new Pair("code", "1"));


    public CertifyPresenter(Activity activity) {
        activityRef = new WeakReference<>(activity);

    }

    //提交实名认证
    public final void submitCertify(String name, String idCard) {
        // Both photo URL arguments are passed empty and the type is passed as 1.
        CertifyRepository.Companion.getApi().requestCertify(
                name,
                idCard,
                "",
                "",
                1)
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<CertifyRequestBean>(new ResultObserver.ResultObserverOptions("")) {

                    @Override
                    public void onSuccess(CertifyRequestBean t) {
                        Uri uri = Uri.parse(t.getEasyURL());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The activity may have been collected since the request started; in that
                        // case the URL is not opened.
                        Activity a = activityRef.get();
                        if (a != null) {
                            a.startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                    }
                });
    }

    public final boolean isCertifyReturn(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        String code = data.getQueryParameter("code");
        // A URI without a code parameter yields null, which does not equal "1", so the result is
        // false; for example ?code=1 gives true and ?code=0 gives false.
        if (Intrinsics.areEqual(params.get("code"), code)) {
            return true;
        }
        return false;
    }

}
