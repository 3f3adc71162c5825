/*
 * Shows a short toast with the given context and text.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/** 短提示。 */
public final class Toaster {

    private Toaster() {
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
