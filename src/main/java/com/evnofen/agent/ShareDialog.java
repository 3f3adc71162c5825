/*
 * Shows a share panel at the bottom of the screen whose six targets each forward a click to the
 * matching method of the onShare listener set with setMonShare. onCreate styles the window and
 * binds one shared click listener to every target and to the cancel button. The listener switches
 * on the view id, so each id in the switch must belong to a view in the dialog_share layout, and
 * every click ends by closing the dialog.
 */
package com.evnofen.agent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class ShareDialog extends Dialog {

    private Context mContext;
    private LinearLayout layout_msg, layout_weixin, layout_copy, layout_friend;
    private Button bt_cancel;
    /**
     * Optional; with no listener set, every click just closes the dialog.
     */
    private onShare monShare;
    private String shareMsg = "我在使用“保险E家”，掌上保险计划 书，寿险本地出单，推广费高达80%，可通过s%迅速加入，强烈推荐，快来试试吧!";
    private String recomType = "";

    /**
     * Replaces any earlier listener; it is read at click time, so setting it after show() still
     * works.
     */
    public void setMonShare(onShare monShare) {
        this.monShare = monShare;
    }

    public ShareDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ShareDialog(Context context, String recomType) {
        super(context);
        this.mContext = context;
        this.recomType = recomType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.share_pop_anim);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        layout_msg = (LinearLayout) findViewById(R.id.layout_sharedialog_msg);
        layout_copy = (LinearLayout) findViewById(R.id.layout_sharedialog_copy);
        layout_weixin = (LinearLayout) findViewById(R.id.layout_sharedialog_weixin);
        layout_friend = (LinearLayout) findViewById(R.id.layout_sharedialog_frient);
        bt_cancel = (Button) findViewById(R.id.bt_sharedialog_cancel);
        layout_msg.setOnClickListener(onClickListener);
        layout_copy.setOnClickListener(onClickListener);
        layout_weixin.setOnClickListener(onClickListener);
        layout_friend.setOnClickListener(onClickListener);
        bt_cancel.setOnClickListener(onClickListener);
        // The two QQ targets are looked up only to attach the listener, so no field keeps them.
        findViewById(R.id.shareQQ).setOnClickListener(onClickListener);
        findViewById(R.id.QQZone).setOnClickListener(onClickListener);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel has no case of its own; like any id not listed, it reaches only the dismiss
            // below.
            switch (v.getId()) {
                case R.id.layout_sharedialog_msg:
                    if (monShare != null) {
                        monShare.onShareWithMSG();
                    }
                    break;
                case R.id.layout_sharedialog_copy:
                    if (monShare != null) {
                        monShare.onCopy();
                    }
                    break;
                case R.id.layout_sharedialog_weixin:
                    if (monShare != null) {
                        monShare.onShareToWeixin();
                    }
                    break;
                case R.id.layout_sharedialog_frient:
                    if (monShare != null) {
                        monShare.onShareToFriends();
                    }
                    break;
                case R.id.shareQQ:
                    if (monShare != null) {
                        monShare.onShareToQQFriend();
                    }
                    break;
                case R.id.QQZone:
                    if (monShare != null) {
                        monShare.onShareToQQZone();
                    }
                    break;
            }
            // Runs after every branch, so each share action also closes the dialog.
            dismiss();
        }
    };

    /**
     * Each method matches one target view; adding a target needs a method here, a case in the
     * switch and a binding in onCreate.
     */
    public interface onShare {
        void onShareWithMSG();

        void onShareToWeixin();

        void onCopy();

        void onShareToFriends();

        void onShareToQQFriend();

        void onShareToQQZone();
    }
}
