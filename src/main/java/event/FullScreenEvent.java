/*
 * Carries one flag, set through setFullScreen, for the full-screen change.
 */
package event;

/** 网页视频进入或退出全屏。 */
public class FullScreenEvent {
    private boolean fullScreen;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
