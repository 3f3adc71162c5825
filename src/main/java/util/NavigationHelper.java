/*
 * Starts the app's screens from an activity, passing their inputs as intent extras under fixed
 * keys.
 */
package util;

import android.app.Activity;
import android.content.Intent;

import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.bean.ProductListBean;
import com.evnofen.agent.ui.activity.SearchActivity;
import com.evnofen.agent.ui.activity.WebActivity;

/** 新版页面之间的跳转。 */
public final class NavigationHelper {

    private NavigationHelper() {
    }

    /** 打开搜索页，flag 为来源（"product" 时搜索后回到来源页） */
    public static void navigate(Activity activity, String flag) {
        // The flag is passed through unchanged under the key "flag".
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("flag", flag));
    }

    /** 回到首页的第 to 个标签 */
    public static void navigate(String to, Activity activity) {
        // The target comes first and the activity second, the reverse of the other navigate
        // overload; that order is what tells the two apart.
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("to", to));
    }

    /** 产品详情页（H5） */
    public static void openProduct(ProductListBean.DataDTO.ListDTO product, Activity activity) {
        // The product travels as the "bean" extra, so its type must be one putExtra accepts,
        // Serializable or Parcelable.
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("bean", product));
    }

    /** 产品动态详情：有产品页时打开产品页 */
    public static void openDetail(String sendTime, String readFlag, int id, int productId, String title,
                                  String content, String productUrl, Activity activity) {
        // Each argument goes under its own key; sendTime and readFlag stay strings, and id and
        // productId stay ints.
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("purl", productUrl)
                .putExtra("id", id).putExtra("productId", productId).putExtra("title", title)
                .putExtra("content", content).putExtra("sendTime", sendTime).putExtra("readFlag", readFlag));
    }

    public static void previewImage(String url, Activity activity) {
        // Reuses the web screen with only the "purl" extra, the same key that openDetail uses for
        // the product page.
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("purl", url));
    }

    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
