package util;

import com.luck.picture.lib.engine.ImageEngine;

/** 图片选择器的图片加载引擎（单例）。 */
public final class ImageEngines {
    private static final ImageEngine ENGINE = new ImageEngine() {
    };

    private ImageEngines() {
    }

    public static ImageEngine get() {
        return ENGINE;
    }
}
