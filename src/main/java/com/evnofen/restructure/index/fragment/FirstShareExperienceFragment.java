/*
 * Shows an onboarding overlay with two controls. The experience button opens EditShareCardActivity
 * and then removes this fragment; the skip text only removes it. Both paths go through close(), so
 * the overlay leaves through the same transaction either way.
 */
package com.evnofen.restructure.index.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnofen.agent.R;
import com.evnofen.restructure.index.activity.EditShareCardActivity;

/**
 * 新用户引导分享：盖在 MainActivity 内容上的引导层，"立即体验"进入名片编辑（EditShareCardActivity），
 * 分享成功后由分享页写入 firstExperience，此后不再显示
 */
public class FirstShareExperienceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_first_share_experience, container, false);
        view.findViewById(R.id.bt_firstShare_experience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity starts before close() so that getActivity() is read while the
                // fragment is still attached.
                startActivity(new Intent(getActivity(), EditShareCardActivity.class));
                close();
            }
        });
        view.findViewById(R.id.tv_firstShare_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return view;
    }

    private void close() {
        // commit() only schedules the removal; the fragment detaches on a later pass of the
        // fragment manager.
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
