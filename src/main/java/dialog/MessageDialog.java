/*
 * A ConfirmDialog whose getHeaderView returns the same title view under another name.
 */
package dialog;

import android.content.Context;
import android.widget.TextView;

/** 提示框：同确认框，标题叫头部。 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public TextView getHeaderView() {
        return getTitleView();
    }
}
