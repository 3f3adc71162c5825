package contract;

/**
 * 页面初始化的步骤，基类在 setContentView 并绑定控件之后依次调用 initView、initData。
 * 没有自己 initView 的页面在 initView 里挂上 initListener 的监听。其余名字是各页面的空钩子。
 */
public interface ViewSetup {

    default void initView() {
        initListener();
    }

    default void initData() {
    }

    default void initListener() {
    }

    default void setupListeners() {
    }

    default void bindListeners() {
    }

    default void onPageReady() {
    }
}
