/*
 * Overlay fragment with four tap targets. The background and cancel remove this fragment in a new
 * transaction. Cover and inform pass the click to listeners the host sets.
 */
package com.evnofen.restructure.share.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evnofen.agent.R;

public class CoverDialog extends Fragment {
    private View.OnClickListener mInformListener;
    private View.OnClickListener mCoverListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.frag_cover,null);
        init(root);
        return root;
    }

    private void init(View rootView){
        rootView.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside the content dismisses the overlay, just like cancel.
                getFragmentManager().beginTransaction().remove(CoverDialog.this).commit();
            }
        });

        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().beginTransaction().remove(CoverDialog.this).commit();
            }
        });
        rootView.findViewById(R.id.cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so a setter called after the view
                // is built still takes effect; with none set, the tap does nothing.
                if(mCoverListener!=null){
                    mCoverListener.onClick(view);
                }
            }
        });
        rootView.findViewById(R.id.inform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as cover: the inform listener is looked up at click time and skipped
                // when null.
                if(mInformListener!=null){
                    mInformListener.onClick(view);
                }
            }
        });
    }

    /**
     * Can be called before or after onCreateView, since the field is read only at click time.
     */
    public void setCoverListener(View.OnClickListener coverListener) {
        mCoverListener = coverListener;
    }

    public void setInformListener(View.OnClickListener informListener) {
        mInformListener = informListener;
    }
}
