/*
 * Builds the real-name certification HTTP requests on one shared HttpClient. getInstance,
 * Companion.getApi and Singletons.getRepository all return the same CertifyRepository held in
 * Singletons.repository. requestCertify posts the submitted identity fields to verified/create,
 * and requestCertifyResult fetches the caller's record from verified/get/my. Each returns the
 * Observable for the caller to subscribe to.
 */
package app.certify.data;

import com.seldalia.module_common_business.certify.data.bean.CertifyRequestBean;
import com.seldalia.module_common_business.certify.data.bean.CertifyResultBean;

import app.network.http.HttpClient;

import io.reactivex.Observable;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * 描述:实名认证仓库类
 */
public final class CertifyRepository {

    public static CertifyRepository getInstance() {
        return Singletons.INSTANCE.getRepository();
    }


    public final Observable<CertifyRequestBean> requestCertify(String name, String idcard, String idcardPositiveUrl, String idcardBackUrl, int type) {

        // The keys are the request field names, and every value is sent as a string, so a type of
        // 1 is sent as "1".
        Map<String, String> params = MapsKt.mutableMapOf(
                new Pair<>("name", name),
                new Pair<>("idcard", idcard),
                new Pair<>("idcardPositiveUrl", idcardPositiveUrl),
                new Pair<>("idcardBackUrl", idcardBackUrl),
                new Pair<>("type", String.valueOf(type)));
        Observable<CertifyRequestBean> o = Singletons.INSTANCE.getApiReadCall().reqPost("verified/create", params,
                CertifyRequestBean.class);

        return o;
    }

    public final Observable<CertifyResultBean> requestCertifyResult() {
        Map<String, String> params = new LinkedHashMap<>();
        // No query parameters are needed, but an empty map is still passed to reqGet.
        Observable<CertifyResultBean> o = Singletons.INSTANCE.getApiReadCall().reqGet("verified/get/my", params
                , CertifyResultBean.class);
        return o;
    }


    /**
     * Holds the process-wide repository and HTTP client, both created once when this class is
     * first initialised.
     */
    public static final class Singletons {
        public static final Singletons INSTANCE = new Singletons();

        public static CertifyRepository repository = new CertifyRepository();
        public static HttpClient apiReadCall = new HttpClient();

        public final HttpClient getApiReadCall() {
            return apiReadCall;
        }

        public final CertifyRepository getRepository() {
            return repository;
        }
    }

    public static final class Companion {
        public final CertifyRepository getApi() {
            return CertifyRepository.Singletons.INSTANCE.getRepository();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    public static final Companion Companion;

    static {
        // Companion is built in the static initialiser, so CertifyRepository.Companion.getApi()
        // works from first use.
        Companion = new Companion(null);
    }
}
