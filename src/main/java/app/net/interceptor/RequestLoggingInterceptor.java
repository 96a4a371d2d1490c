/*
 * Logs each HTTP request twice through Logger.log. The first entry is written before the request
 * is sent, with the URL, body text and selected headers. The second is written after, with the
 * status code, response text and elapsed time. A random UUID ties the two entries together.
 * Responses whose URL contains one of prettyPrintPaths are round-tripped through HttpResultLog
 * before logging, and all others are logged as raw text, read from a cloned buffer so the caller
 * still receives an unconsumed body.
 */
package app.net.interceptor;

import com.alibaba.fastjson.JSON;
import com.privador.library.util.http.basebean.HttpResultLog;

import app.device.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * HTTP 请求日志拦截器。
 */
public class RequestLoggingInterceptor implements Interceptor {

    /**
     * 返回结果转换为 HttpResultLog 后再记录的接口。
     */
    public static final String[] prettyPrintPaths = {"banner/type/list", "rank/home/list", "rank/list",
            "attention/my/live", "banner/type", "room/live/list", "recourse/file/download", "square/list",
            "user/getUserGiveGiftChampion",
            "decoration/medal/all",
            "room/person/list",
            "rank/hawker/list",
            "activity/prizerule/config",
            "gift/all",
            "room/call/anchorList",};

    /**
     * UTF-8
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain onChain) throws IOException {
        Request request = onChain.request();
        RequestBody requestBody = request.body();

        String requestURL = request.url().toString();
        String requestParams = null;

        if (requestBody != null) {
            // Upload requests log a fixed placeholder instead of their body; the substring test
            // matches any URL containing recourse/upload?.
            if (requestURL.contains("recourse/upload?")) {
                requestParams = "文件上传，不记录请求参数";
            } else {
                // writeTo copies the body into a separate buffer so its text can be logged. The
                // text is decoded as UTF-8 unless the body's content type names another charset.
                Buffer reqBuffer = new Buffer();
                requestBody.writeTo(reqBuffer);

                Charset reqCharset = Charset.forName("UTF-8");
                MediaType requestBodyContentType = requestBody.contentType();
                if (requestBodyContentType != null) {
                    reqCharset = requestBodyContentType.charset(UTF8);
                }

                requestParams = reqBuffer.readString(reqCharset);
            }
        }

        // 开启请求日志
        String log_id = UUID.randomUUID().toString();
        long log_request_start = System.currentTimeMillis();
        {
            StringBuffer headerStringBuffer = new StringBuffer();
            Headers headers = request.headers();
            // Only rd, token and User-Agent are recorded, in the order names() returns them, and
            // the token value is replaced with ***; all other headers are left out of the log.
            for (String name : headers.names()) {
                if (name.equals("rd")
                        || name.equals("token")
                        || name.equals("User-Agent")) {
                    // 令牌不写入日志
                    String value = name.equals("token") ? "***" : headers.get(name);
                    headerStringBuffer.append(name + "=" + value + " ");
                }
            }

            // The request entry leaves status, response data and duration empty. The later entry
            // fills these in and leaves headers empty.
            Logger.log(requestURL, requestParams, log_id, "", "", "", headerStringBuffer.toString().trim());
        }

        // 执行网络请求
        Response response = onChain.proceed(request);
        ResponseBody responseBody = response.body();

        BufferedSource source = responseBody.source();

        // Buffer the entire body.
        source.request(Long.MAX_VALUE);

        Buffer buffer = source.buffer();
        Charset charset = UTF8;

        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }


        String log_request_url;
        String log_request_duration;
        String log_response_data;
        String log_request_price;

        // The first listed path contained in the URL wins, and the method returns from inside the
        // loop. If HttpResultLog parsing fails, the raw text is logged instead.
        for (String path : prettyPrintPaths) {
            if (request.url().toString().contains(path)) {
                log_response_data = buffer.clone().readString(charset);

                Object bean;

                try {
                    try {
                        bean = JSON.parseObject(log_response_data, HttpResultLog.class);
                        log_response_data = JSON.toJSONString(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable ignored) {
                }

                log_request_url = requestURL;
                // In both branches, the variable named duration carries the HTTP status code and
                // the one named price carries the elapsed milliseconds: a start at 1,000 and an
                // end at 1,250 gives 250.
                log_request_duration = String.valueOf(response.code());
                log_request_price = String.valueOf(System.currentTimeMillis() - log_request_start);

                Logger.log(log_request_url, requestParams, log_id, log_request_duration, log_response_data, log_request_price, "");
                return response;
            }
        }

        // Reached only when no listed path matched; the body is logged exactly as received.
        log_request_url = request.url().toString();
        log_request_duration = String.valueOf(response.code());
        log_response_data = buffer.clone().readString(charset);
        log_request_price = String.valueOf(System.currentTimeMillis() - log_request_start);

        Logger.log(log_request_url, requestParams, log_id, log_request_duration, log_response_data, log_request_price, "");
        return response;
    }
}
