/*
 * Unwraps an HttpResult into its obj payload for the object-style calls, or throws
 * HttpErrorException so the failure reaches ResultObserver.onError. A success without obj throws
 * -9997 with the empty-data text.
 */
package app.network.http.result;

import com.privador.library.util.http.HttpErrorException;
import com.privador.library.util.http.basebean.HttpResult;

import app.activity.StringRes;
import app.device.TopActivityResources;

import io.reactivex.functions.Function;

public class ResultObjectMapper<T> implements Function<HttpResult<T>, T> {

    @Override 
    public T apply(HttpResult<T> baseHttpResult) {
        if (baseHttpResult.isSuccess()) {


            if (baseHttpResult.obj != null) {
                return baseHttpResult.obj;
            }
            throw new HttpErrorException(-9997,TopActivityResources.INSTANCE.getString(StringRes.emptyData));
        }else if (baseHttpResult.isTokenValid()) {
            // Reached only when isSuccess() is false. This branch replaces the server message with
            // the local token text.
            throw new HttpErrorException(baseHttpResult.code,TopActivityResources.INSTANCE.getString(StringRes.tokenInvalid));
        }else if (baseHttpResult.isBlackList() || baseHttpResult.isBanned()) {
            // This branch and the 413 and 403 branches keep the top-level code and the server
            // message.
            throw new HttpErrorException(baseHttpResult.code, baseHttpResult.msg);
        }else if (baseHttpResult.code == 413) {
            throw new HttpErrorException(baseHttpResult.code, baseHttpResult.msg);
        }else if (baseHttpResult.code == 403) {
            throw new HttpErrorException(baseHttpResult.code, baseHttpResult.msg);
        } else {

            // The fallback reports subCode instead of code and carries obj, so the observer can
            // read both.
            HttpErrorException exception = new HttpErrorException(baseHttpResult.subCode, baseHttpResult.msg);
            exception.setObject(baseHttpResult.obj);
            exception.setSubCode(baseHttpResult.subCode);
            throw exception;
        }

    }
}
