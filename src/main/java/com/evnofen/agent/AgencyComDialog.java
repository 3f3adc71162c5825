/*
 * Full-width dialog that hosts an AgencyComFragment grid for choosing an insurance company. A grid
 * pick reports the chosen company id, and the all option reports null, in each case through
 * OnFilterChange together with the productTypeId argument; the dialog then closes. Cancel closes
 * without reporting. Any dismissal reaches onDismiss, which calls OnDialogDismiss if one is set.
 * Both listeners are plain fields set by the caller.
 */
package com.evnofen.agent;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.evnofen.fragment.AgencyComFragment;
import com.evnofen.javabean.AgencyComBean;

/**
 * 保险公司筛选对话框，内容是 AgencyComFragment 的保险公司网格。
 * 参数 "agencyId"（当前选中的公司 id）与 "productTypeId"（产品类型，原样带回）。
 */
public class AgencyComDialog extends DialogFragment {

    private String agencyId;
    private String productTypeId;
    private OnFilterChange onFilterChange;
    private OnDialogDismiss onDialogDismiss;

    public interface OnFilterChange {
        void onFilter(String agencyComId, String productTypeId);
    }

    public interface OnDialogDismiss {
        void dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            agencyId = getArguments().getString("agencyId");
            productTypeId = getArguments().getString("productTypeId");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The window exists by onStart, so setting the layout here stretches the dialog to the
        // full screen width. The transparent background lets the layout's own shape show.
        getDialog().getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog's content is set, which is why it is
        // done here at view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_agency_com, container, false);
        // Passing null as the company id tells the listener to drop the company filter.
        // productTypeId is handed back unchanged.
        view.findViewById(R.id.tv_agencyComDialog_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不限保险公司
                if (onFilterChange != null) onFilterChange.onFilter(null, productTypeId);
                AgencyComDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.tv_agencyComDialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgencyComDialog.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a state restore the child fragment manager brings back the grid itself, so this
        // step is skipped to avoid adding a second one.
        if (savedInstanceState != null) return;
        AgencyComFragment fragment = new AgencyComFragment();
        // The current id is passed to the grid as a long only when it parses. For example, "12"
        // preselects company 12, while an empty string or "abc" leaves the grid without arguments.
        if (!TextUtils.isEmpty(agencyId)) {
            try {
                Bundle args = new Bundle();
                args.putLong(AgencyComFragment.AGENCY_COMID, Long.parseLong(agencyId));
                fragment.setArguments(args);
            } catch (NumberFormatException e) {
                // 非数字 id：不预选
            }
        }
        fragment.setOnAGencyComItemClickListener(new AgencyComFragment.OnAGencyComItemClickListener() {
            @Override
            public void onValue(long oldAgencyComId, AgencyComBean agencyCom) {
                if (onFilterChange != null) {
                    // The chosen id goes back as a string, matching the form of the agencyId
                    // argument. The old id given to onValue is not used.
                    onFilterChange.onFilter(String.valueOf(agencyCom.getAgencyComId()), productTypeId);
                }
                AgencyComDialog.this.dismiss();
            }
        });
        // Using replace means the content container ends up holding only this grid.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_agencyComDialog_content, fragment).commit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogDismiss != null) onDialogDismiss.dismiss();
    }

    public void setOnFilterChange(OnFilterChange onFilterChange) {
        this.onFilterChange = onFilterChange;
    }

    public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }
}
