/*
 * Gives callers one shared PageCache and HttpClient through the nested Holder, whose static fields
 * are created when Holder is first initialized; Companion.getPageCache reads the shared cache from
 * there. fetchPage hands its URL and parameter map straight to that shared client's getObject and
 * returns the Observable it gets back.
 */
package app.page.cache;

import com.privador.library.widget.refresh.page.PageResult;

import io.reactivex.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.network.http.HttpClient;

import java.util.HashMap;

public final class PageCache {
    public static final Companion companion = new Companion(null);
    public static final class Holder {
        public static final Holder instance = new Holder();

        public static PageCache pageCache = new PageCache();
        public static HttpClient apiReadCall = new HttpClient();

        public final PageCache getPageCache() { return PageCache.Holder.pageCache; }

        public final HttpClient getApiReadCall() { return PageCache.Holder.apiReadCall; }
    }

    public Observable<PageResult> fetchPage(String url , HashMap<String, String> params){
        // Every PageCache instance goes through the same Holder client, not just the shared one.
        Observable<PageResult> call = Holder.instance.getApiReadCall().getObject(url, params, PageResult.class);
        return call;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is not used; this constructor only calls the no-argument one.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final PageCache getPageCache() { return Holder.instance.getPageCache(); }
    }
}
