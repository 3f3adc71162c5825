package a2;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import b2.b_2;

/** Glide 的加载目标（CustomTarget）：图片到了交给 onResourceReady(resource, b_2)。 */
public abstract class g_2<T> extends CustomTarget<T> {

    public abstract void onResourceReady(T resource, @Nullable b_2<? super T> transition);

    @Override
    public final void onResourceReady(T resource, @Nullable final Transition<? super T> transition) {
        onResourceReady(resource, transition == null ? null : new b_2<T>() {
            @Override
            public boolean transition(T current, ViewAdapter adapter) {
                return ((Transition<T>) transition).transition(current, adapter);
            }
        });
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
