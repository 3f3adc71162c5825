/*
 * Static pass-throughs to ShareUtil for sharing a page to WeChat friends or Moments. The private
 * constructor prevents instances.
 */
package common;

import android.content.Context;
import android.graphics.Bitmap;

import com.evnofen.restructure.commom.util.ShareUtil;

/** 网页分享到微信好友（shareToWeixin）或朋友圈（shareToFriends），即本版的 ShareUtil。 */
public final class WeChatShareUtils {

    private WeChatShareUtils() {
    }

    public static void shareToWeixin(Context context, String title, String description, String url, Bitmap bitmap) {
        // Forwards to shareToWeiXin, whose spelling differs from this method's name.
        ShareUtil.shareToWeiXin(context, title, description, url, bitmap);
    }

    public static void shareToFriends(Context context, String title, String description, String url, Bitmap bitmap) {
        ShareUtil.shareToFriends(context, title, description, url, bitmap);
    }
}
