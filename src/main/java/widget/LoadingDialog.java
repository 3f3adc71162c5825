/*
 * A progress dialog with a fixed loading message that the user cannot cancel.
 */
package widget;

import android.app.ProgressDialog;
import android.content.Context;

/** 加载中的等待框。 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
        setCancelable(false);
    }
}
