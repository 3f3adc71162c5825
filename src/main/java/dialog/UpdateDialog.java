/*
 * A ConfirmDialog set up for a new version. The title shows the version number, and the confirm
 * button dismisses the dialog and then calls the listener.
 */
package dialog;

import android.content.Context;
import android.view.View;

/** 新版本提示：版本号、说明，"立即更新" 交给 OnUpdateListener；强制更新时没有 "以后再说"。 */
public class UpdateDialog extends ConfirmDialog {

    public interface OnUpdateListener {
        void onUpdate();
    }

    public UpdateDialog(Context context, String versionNo, String description, String isMandatory,
                        final OnUpdateListener listener) {
        super(context);
        setTitleText("发现新版本 " + versionNo);
        // A null or empty description falls back to a default question.
        getMessageView().setText(description == null || description.isEmpty() ? "是否更新到新版本？" : description);
        getConfirmButton().setText("立即更新");
        getCancelButton().setText("以后再说");
        // Only the exact string Y hides the cancel button; null or any other value keeps it
        // visible.
        getCancelButton().setVisibility("Y".equals(isMandatory) ? View.GONE : View.VISIBLE);
        getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is called without a null check, so callers must pass one.
                listener.onUpdate();
            }
        });
    }
}
