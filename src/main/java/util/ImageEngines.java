/*
 * Supplies one shared ImageEngine that loads every image for the picture selector with Glide.
 * Grid, folder and plain previews load a URL straight into an ImageView. The long-image variant
 * checks which view the preview shows. If the subsampling view is hidden, it falls back to the
 * ImageView. Otherwise it loads a Bitmap through a custom target, reports the start and end of
 * loading through the callback, and hands the bitmap to the subsampling view.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/** 图片选择器的图片加载引擎（单例），用 Glide 加载。 */
public final class ImageEngines {
    private static final ImageEngine ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, final SubsamplingScaleImageView longImageView,
                              final OnImageCompleteCallback callback) {
            // For a long image the preview has already hidden imageView and shows longImageView.
            if (longImageView.getVisibility() != View.VISIBLE) {
                Glide.with(context).load(url).into(imageView);
                return;
            }
            // asBitmap is needed because the subsampling view takes an ImageSource built from a
            // Bitmap, not a Drawable.
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    callback.onShowLoading();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // On failure the loading indicator is hidden, but the long view gets no image.
                    callback.onHideLoading();
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    callback.onHideLoading();
                    longImageView.setImage(ImageSource.bitmap(resource));
                }

                // Left empty, so a cleared load leaves the last image in the long view.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };

    private ImageEngines() {
    }

    public static ImageEngine get() {
        return ENGINE;
    }
}
