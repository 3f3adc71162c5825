// Stand-in for PictureSelector (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.config;

/** Selection modes. */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
