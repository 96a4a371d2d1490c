/*
 * Passes the whole HttpResult through when isGlobalSuccess() is true, even if obj is null.
 * Otherwise it throws HttpErrorException in the same way as ResultObjectMapper.
 */
package app.network.http.result;

import com.privador.library.util.http.HttpErrorException;
import com.privador.library.util.http.basebean.HttpResult;

import app.activity.StringRes;
import app.device.TopActivityResources;

import io.reactivex.functions.Function;

public class ResultPassthroughMapper<T> implements Function<HttpResult<T>, HttpResult<T>> {

    @Override 
    public HttpResult<T> apply(HttpResult<T> baseHttpResult) {
        if (baseHttpResult.isGlobalSuccess()) {

            return baseHttpResult;
        }

        if (baseHttpResult.isTokenValid()) {

            throw new HttpErrorException(baseHttpResult.code, TopActivityResources.INSTANCE.getString(StringRes.tokenInvalid));
        } else if (baseHttpResult.isBlackList() || baseHttpResult.isBanned()) {

            throw new HttpErrorException(baseHttpResult.code, baseHttpResult.msg);
        } else if (baseHttpResult.code == 403) {

            throw new HttpErrorException(baseHttpResult.code, baseHttpResult.msg);
        } else {

            // Unlike the object mapper, this fallback attaches neither obj nor a sub-code, and
            // code 413 also lands here, so its subCode becomes the exception code.
            HttpErrorException exception = new HttpErrorException(baseHttpResult.subCode, baseHttpResult.msg);
            throw exception;
        }
    }
}
