/*
 * Keeps process-wide startup state in static fields and registers default pull-to-refresh header
 * and footer factories with SmartRefreshLayout when the class loads. The static block runs once,
 * on the first use of this class, so the factories are registered only after something touches
 * AppInitializer. init stores the application context and prepares an image cache directory.
 * initWithConfig stores a Config first, then delegates to init.
 */
package app.activity;

import android.content.Context;

import app.device.FileUtils;

import com.privador.library.widget.refresh.VShowHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class AppInitializer {

    public static String tag = "";
    public static Config config;
    public static boolean initialized;
    public static Context appContext;

    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each new header first sets the layout's primary colors from the theme color
                // resource, with black as the second color, then returns the custom header.
                layout.setPrimaryColorsId(ThemeColorResIds.colorPrimary, android.R.color.black);//全局设置主题颜色
                return new VShowHeader(context);
            }
        });
        //设置全局的Footer构造器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * 初始化图片缓存路径
     */
    public static void initImageCache() {
        // Only asks FileUtils for this subdirectory of the cache; nothing returned is kept here.
        FileUtils.getDirInCache("/vLive/ImgCache");
    }


    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context app) {

        // Stored statically so getAppContext can hand it out later; it stays null until init runs.
        appContext = app;

        initImageCache();
    }

    public static void initWithConfig(Context app, Config config) {
        // Config is stored before init, so it is already set once init returns; passing null
        // leaves config null.
        AppInitializer.config = config;

        AppInitializer.init(app);
    }

    public static class Config {

        /**
         * Used as long as setBaseUrl is never called; setBaseUrl returns this so calls can be
         * chained.
         */
        public String baseUrl = "https://api.example/app/";

        public Config setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

    }
}
