// Stand-in for PictureSelector (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.engine;

/** Loads the picker's thumbnails; this picker shows none, so it has no methods. */
public interface ImageEngine {
}
