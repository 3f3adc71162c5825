package y0;

import android.view.View;

import butterknife.internal.Utils;

/** 绑定类取控件（butterknife.internal.Utils）：c 按类型取，b 取控件，a 转类型。 */
public final class c_2 {

    private c_2() {
    }

    public static <T> T c(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static View b(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T a(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
