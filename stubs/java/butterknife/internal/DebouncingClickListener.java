// Stand-in for butterknife.internal.DebouncingClickListener (a ButterKnife class in no release), written for this project.
package butterknife.internal;

import android.view.View;

/** Click listener that ignores further clicks, on any view, until the current frame has been handled. */
public abstract class DebouncingClickListener implements View.OnClickListener {
    private static boolean enabled = true;
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
