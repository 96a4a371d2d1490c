/*
 * Declares the Retrofit endpoints that HttpClient calls: a form-encoded POST, a GET with query
 * parameters and a multipart POST. Each one takes its URL per call, sends the sign and version
 * headers, and returns an RxJava Observable of HttpResult<String>.
 */
package app.network.http;

import com.privador.library.util.http.basebean.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpApi {
    @FormUrlEncoded
    @POST
    Observable<HttpResult<String>> postForm(@Header("sign") String sign, @Header("version") String version, @Url String url, @FieldMap Map<String, String> map);
    @GET
    Observable<HttpResult<String>> getWithQuery(@Header("sign") String sign, @Header("version") String version, @Url String url, @QueryMap Map<String, String> map);
    /**
     * The file travels as the one body part, while the common parameters still go in the query
     * string.
     */
    @Multipart
    @POST
    Observable<HttpResult<String>> postMultipart(@Header("sign") String sign, @Header("version") String version, @Url String url, @Part MultipartBody.Part part, @QueryMap Map<String, String> map);
}
