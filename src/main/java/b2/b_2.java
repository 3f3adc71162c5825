package b2;

import com.bumptech.glide.request.transition.Transition;

/** 图片加载完成时的过渡动画（Glide 的 Transition）。 */
public interface b_2<R> extends Transition<R> {
}
