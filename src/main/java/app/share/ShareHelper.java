/*
 * Shares a web link to one platform through the Umeng ShareAction API, with an optional title and
 * thumbnail. shareFile and shareWebPageWithImagePath only turn a File or an image path into a
 * UMImage. Both then delegate to shareWebPage, which builds the UMWeb and starts the share with
 * the caller's callback.
 */
package app.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

/**
 * 分享辅助类
 */
public final class ShareHelper {
    public static final ShareHelper INSTANCE = new ShareHelper();

    public final void shareWebPage(Activity activity, String title, String description, UMImage shareImg, String url, SHARE_MEDIA share_media, UMShareListener callBack) {
        UMWeb web = new UMWeb(url);//生成连接url
        // A null or empty title leaves the link's title unset.
        if (title != null && title.length() != 0) {
            //标题
            web.setTitle(title);//标题
        }

        // A null image shares the link without a thumbnail.
        if (shareImg != null) {
            web.setThumb(shareImg);
        }

        //描述
        web.setDescription(description);
        //设置网页分享

        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(callBack)
                .share();

    }


    public final void shareFile(Activity activity, String title, String description
            , File file, String url, SHARE_MEDIA sharePlatform, UMShareListener callback) {

        // These checks throw before any share starts; only the title may be null.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(sharePlatform, "sharePlatform");
        Intrinsics.checkNotNullParameter(callback, "callback");

        shareWebPage(activity, title, description,new UMImage(activity,file), url, sharePlatform, callback);
    }

    public final void shareWebPageWithImagePath(Activity activity, String title, String description, String imgPath
            , String url, SHARE_MEDIA sharePlatform, UMShareListener callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(sharePlatform, "sharePlatform");
        Intrinsics.checkNotNullParameter(callback, "callback");


        boolean isEmpty;
        // A null or empty path means no thumbnail, instead of building an image from an empty
        // path.
        if (imgPath != null && imgPath.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        shareWebPage(activity, title, description,isEmpty ? null : new UMImage(activity, imgPath), url, sharePlatform, callback);
    }

}
