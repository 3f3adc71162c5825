/*
 * Mutable static filter and search values that pages read and write directly. All strings start
 * empty and both flags start false.
 */
package config;

/** 新版页面共用的筛选与搜索状态（静态字段）。 */
public final class AppConfig {
    /** 出单方式筛选（issueCode），"" 为不限 */
    public static String issueMode = "";
    /** 产品小类筛选，"" 为热销 */
    public static String productSubType = "";
    /** 保险公司筛选，逗号分隔的 partnerId，"" 为不限 */
    public static String partnerId = "";
    /** 产品搜索关键字 */
    public static String searchKeyword = "";
    public static String filterType = "";
    public static String filterCategory = "";
    public static String filterSort = "";
    public static boolean sortSelected;
    public static boolean filterSelected;

    private AppConfig() {
    }
}
