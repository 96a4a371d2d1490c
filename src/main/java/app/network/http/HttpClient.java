/*
 * Wraps HttpApi with request helpers that add the language and millisecond-time parameters,
 * compute a signature from the URL and the whole parameter map, and send both through Retrofit.
 * Each helper applies the shared scheduler transformer. It then either unwraps the body with
 * ResultObjectMapper and parses that JSON string with fastjson, or keeps the whole HttpResult with
 * ResultPassthroughMapper. The parameters must be added before signing, since the signature covers
 * every entry in the map.
 */
package app.network.http;

import com.alibaba.fastjson.JSON;
import com.privador.library.util.http.basebean.HttpResult;
import com.privador.library.util.language.SupportLanguageUtil;

import app.network.http.result.ResultObjectMapper;
import app.network.http.result.ResultPassthroughMapper;
import app.lifecycle.RxLifecycleUtils;
import app.activity.AppInitializer;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpClient {
    /**
     * Built from the Retrofit that RetrofitManager caches per base URL, so clients with the same
     * URL share one OkHttp client.
     */
    public HttpApi api;

    public HttpClient() {
        // Uses the base URL from the app config.
        this(AppInitializer.config.baseUrl);
    }

    public HttpClient(String baseUrl) {
        this.api = RetrofitManager.getInstance().getRetrofit(baseUrl).create(HttpApi.class);
    }

    /**
     * Writes la and ms into the caller's map, so the map must be mutable; an unmodifiable map
     * throws on put. A success with no body surfaces as error -9997 from the mapper rather than a
     * parse of null.
     */
    public <T> Observable<T> getObject(final String url, final Map<String, String> params, final Class<T> cls) {
        addCommonParams(params);
        final String sign = SignUtils.buildSignedUrl(url, params);
        return  api.getWithQuery(sign, AppInitializer.tag, url, params)
                .compose(RxLifecycleUtils.observableSchedulers())
                .map(new ResultObjectMapper<>())
                .map(str -> JSON.parseObject(str, cls));
    }

    /**
     * Same path as getObject, but the body string is parsed as a JSON array into a list of cls.
     */
    public <T> Observable<List<T>> getList(final String url, final Map<String, String> params, final Class<T> cls) {
        addCommonParams(params);
        final String sign = SignUtils.buildSignedUrl(url, params);
        return api.getWithQuery(sign, AppInitializer.tag, url, params)
                .compose(RxLifecycleUtils.observableSchedulers())
                .map(new ResultObjectMapper<>())
                .map(str -> JSON.parseArray(str, cls));
    }

    /**
     * Emits the full HttpResult when it passes ResultPassthroughMapper, so callers can read its
     * code and message themselves.
     */
    public Observable<HttpResult<String>> getResult(final String url, final Map<String, String> params) {
        addCommonParams(params);
        final String sign = SignUtils.buildSignedUrl(url, params);
        return api.getWithQuery(sign, AppInitializer.tag, url,params)
                .compose(RxLifecycleUtils.observableSchedulers())
                .map(new ResultPassthroughMapper<>());
    }

    /**
     * POST counterpart of getObject: same parameters, signing and parsing, but the map is sent as
     * form fields.
     */
    public <T> Observable<T> postObject(final String url, final Map<String, String> params, final Class<T> cls) {
        addCommonParams(params);
        final String sign = SignUtils.buildSignedUrl(url, params);
        return  api.postForm(sign, AppInitializer.tag, url, params)
                .compose(RxLifecycleUtils.observableSchedulers())
                .map(new ResultObjectMapper<>())
                .map(str -> JSON.parseObject(str, cls));
    }

    public Observable<HttpResult<String>> postResult(final String url, final Map<String, String> params) {
        addCommonParams(params);
        final String sign = SignUtils.buildSignedUrl(url, params);
        return  api.postForm(sign, AppInitializer.tag, url,params)
                .compose(RxLifecycleUtils.observableSchedulers())
                .map(new ResultPassthroughMapper<>());
    }

    // reqGet/reqPost: getObject/postObject on a copy, so callers may pass read-only maps.
    public <T> Observable<T> reqGet(final String url, final Map<String, String> params, final Class<T> cls) {
        return getObject(url, new HashMap<>(params), cls);
    }

    public <T> Observable<T> reqPost(final String url, final Map<String, String> params, final Class<T> cls) {
        return postObject(url, new HashMap<>(params), cls);
    }

    public <T> Observable<List<T>> reqGetList(final String url, final Map<String, String> params, final Class<T> cls) {
        return getList(url, new HashMap<>(params), cls);
    }

    /**
     * Both keys overwrite any value the caller set under the same name, and ms is signed along
     * with the rest of the map.
     */
    public void addCommonParams(Map<String, String> params) {
        params.put("la", SupportLanguageUtil.getCountryCode(AppInitializer.getAppContext()));
        params.put("ms", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Sends the file as a part named file, with the file's own name as filename. Only the common
     * parameters are signed, not the file content. The result is the unwrapped body string, with
     * no further parsing.
     */
    public Observable<String> uploadFile(String url, File file) {
        HashMap<String, String> params = new HashMap<>();
        addCommonParams(params);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file",file.getName(), RequestBody.create(MediaType.parse("file/octet-stream"), file));
        final String sign = SignUtils.buildSignedUrl(url, params);
        return api.postMultipart(sign, AppInitializer.tag, url, part , params)
                .compose(RxLifecycleUtils.observableSchedulers())
                .map(new ResultObjectMapper<>());
    }
}
