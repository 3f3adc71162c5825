/*
 * Inflates the layout from getLayoutId, binds ButterKnife views, and once the view exists runs the
 * initDrawer, initData and setupWebView hooks in that order. A loaded flag lets onFirstVisible,
 * loadData and onLazyLoad run once per view, the first time the fragment is both resumed and not
 * hidden. onResume and onHiddenChanged both lead into that one check. onDestroyView resets the
 * flag and unbinds the views, so a recreated view loads again.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 新版页面的 Fragment 基类：布局 getLayoutId()（或 getLayoutResId()），绑定控件后调 initDrawer、initData、setupWebView；
 * 第一次可见（resumed 且未隐藏）时调 onFirstVisible、loadData、onLazyLoad。
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Context mContext;
    protected LayoutInflater mInflater;
    private Unbinder unbinder;
    private boolean loaded;

    /**
     * A subclass must override either getLayoutId or getLayoutResId. The default chain ends in
     * getLayoutResId returning 0, which is not a real layout to inflate.
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    public void initDrawer() {
    }

    public void initData() {
    }

    public void setupWebView() {
    }

    public void onFirstVisible() {
    }

    public void loadData() {
    }

    public void onLazyLoad() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDrawer();
        initData();
        setupWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        firstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide or show change that arrives before the fragment is resumed is ignored here.
        // onResume performs the same check once the fragment resumes.
        if (isResumed()) {
            firstVisible();
        }
    }

    private void firstVisible() {
        if (!loaded && !isHidden()) {
            loaded = true;
            onFirstVisible();
            loadData();
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing loaded lets the first-visible hooks run again when the view is created anew,
        // for example after coming back from the back stack.
        loaded = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
