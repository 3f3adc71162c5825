/*
 * Reuses ConfirmDialog's two buttons as share choices: cancel means WeChat friends and confirm
 * means Moments. Each button dismisses the dialog before calling the listener.
 */
package common;

import android.content.Context;
import android.view.View;

import dialog.ConfirmDialog;

/** 分享方式：微信好友或朋友圈。 */
public class ShareDialog extends ConfirmDialog {
    private ShareListener shareListener;

    public interface ShareListener {
        void onShareToWeixin();

        void onShareToFriends();
    }

    public ShareDialog(Context context) {
        super(context);
        setTitleText("分享到");
        getCancelButton().setText("微信好友");
        getConfirmButton().setText("朋友圈");
        getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog closes even when no listener is set.
                dismiss();
                if (shareListener != null) {
                    shareListener.onShareToWeixin();
                }
            }
        });
        getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (shareListener != null) {
                    shareListener.onShareToFriends();
                }
            }
        });
    }

    /**
     * Can be set at any time after construction. The click handlers read the field at click time,
     * so the latest listener is the one called.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
