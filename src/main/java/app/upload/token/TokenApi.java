/*
 * Fetches upload credentials: getUploadToken posts a form with stsType "1" to the token endpoint
 * and returns an Observable of TokenBean. One TokenApi is held in Instances and reached through
 * getInstance or companion.getTokenApi. The request is sent through the HttpClient held by
 * CertifyRepository's singleton.
 */
package app.upload.token;

import app.certify.data.CertifyRepository;
import app.network.http.HttpClient;

import com.seldalia.module_common_business.upload.data.bean.TokenBean;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * OSS TOKEN APIs.
 */
public final class TokenApi {

    public static final Companion companion = new Companion(null);

    public static TokenApi getInstance() {
        return Instances.INSTANCE.getTokenApi();
    }

    public final Observable<TokenBean> getUploadToken() {
        // A LinkedHashMap keeps insertion order, and stsType is its only entry, sent as the string
        // "1".
        Map map = new LinkedHashMap<String, String>();
        map.put("stsType",String.valueOf(1));

        Observable observable=CertifyRepository.Singletons.INSTANCE.getApiReadCall().postObject("recourse/upload/aliyunToken", map, TokenBean.class);
        return observable;
    }

    public static final class Instances {

        public static final Instances INSTANCE = new Instances();

        public static TokenApi tokenApi = new TokenApi();

        public static HttpClient apiReadCall =new HttpClient();

        public final TokenApi getTokenApi() {
            return tokenApi;
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public final TokenApi getTokenApi() {
            return TokenApi.Instances.INSTANCE.getTokenApi();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
