package y0;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** 绑定类的点击监听（DebouncingOnClickListener），点击交给 b。 */
public abstract class b_2 extends DebouncingOnClickListener {

    @Override
    public final void doClick(View v) {
        b(v);
    }

    public abstract void b(View v);
}
