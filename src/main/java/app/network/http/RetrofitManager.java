/*
 * Keeps one Retrofit per base URL in a lazily created singleton. Each is built with the JSON
 * converter, the RxJava 2 call adapter and its own OkHttp client. Clients bypass any proxy, time
 * out after 15 seconds for connect, read and write, take TLS settings from SslUtils and add any
 * interceptors set beforehand.
 */
package app.network.http;

import app.net.json.JsonConverterFactory;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    public final ConcurrentHashMap<String, Retrofit> retrofits = new ConcurrentHashMap<>();
    /**
     * Read only when a client is built, so setInterceptors must run before the first getRetrofit
     * for a URL; later changes do not reach clients already cached.
     */
    public List<Interceptor> interceptors;

    /**
     * The holder class is loaded on first use, so the JVM creates the instance once, and only when
     * it is first needed.
     */
    public static class Holder {
        public static final RetrofitManager instance = new RetrofitManager();

        public static RetrofitManager getInstance() {
            return instance;
        }
    }

    public static RetrofitManager getInstance() {
        return Holder.getInstance();
    }

    public RetrofitManager() {
    }

    public void setInterceptors(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build();
    }

    public final OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.proxy(Proxy.NO_PROXY);
        builder.connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).sslSocketFactory(SslUtils.sslSocketFactory(), SslUtils.trustManager());
        List<Interceptor> list = this.interceptors;
        if (list != null) {
            for (Interceptor interceptor : list) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build();
    }

    /**
     * Keyed by the exact base URL string, so a cached instance is returned without building a new
     * client.
     */
    public Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = this.retrofits.get(baseUrl);
        if (retrofit != null) {
            return retrofit;
        }
        Retrofit createRetrofit = createRetrofit(baseUrl);
        this.retrofits.put(baseUrl, createRetrofit);
        return createRetrofit;
    }
}
