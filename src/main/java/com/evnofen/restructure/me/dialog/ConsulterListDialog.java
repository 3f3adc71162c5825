/*
 * Shows a bottom-anchored, full-width list of agent contacts taken from the account manager, and
 * tapping a row opens the phone dialer with that row's number. onCreate sets up the window first
 * and then calls bindView, which attaches the adapter, the row-click handler and the cancel
 * button.
 */
package com.evnofen.restructure.me.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.javabean.InsuranceConsulter;
import com.evnofen.restructure.me.adapter.ConsulterAdapter;

public class ConsulterListDialog extends Dialog{
    /**
     * Held for the adapter, for starting the dialer activity and for the toast, since the click
     * handlers run outside the dialog's own context calls.
     */
    private Context mContext;

    public ConsulterListDialog(@NonNull Context context) {
        super(context);
        mContext =context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_consulter_list);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.share_pop_anim);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Applied after setContentView so the window spans the screen width and its height follows
        // the list content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bindView();
    }

    private void bindView(){
        ListView listView=findViewById(R.id.list);
        listView.setAdapter(new ConsulterAdapter(mContext, WlbxAccountManage.getInstance().getAgentNameWithMobile()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is ignored, and the dialog stays open because dismiss is never reached.
                if(position==0) return;
                InsuranceConsulter insuranceConsulter=(InsuranceConsulter) parent.getItemAtPosition(position);
                try {
                    // Empty or masked numbers (any containing "***") are skipped, and returning
                    // here also leaves the dialog open.
                    if (TextUtils.isEmpty(insuranceConsulter.agentMobileNew) || insuranceConsulter.agentMobileNew.contains("***")) {
                        return;
                    }
                    // trim removes surrounding spaces, so a stored value of " 12345 " becomes
                    // "tel:12345".
                    String Url = "tel:" + insuranceConsulter.agentMobileNew.trim();
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(Url));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    // Only a missing dialer gets a toast, and any other exception is swallowed. In
                    // both cases control falls through to dismiss.
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(mContext, "没有找到拨号器", Toast.LENGTH_SHORT).show();
                    }
                }
                dismiss();
            }
        });

        findViewById(R.id.bt_contactAgent_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
