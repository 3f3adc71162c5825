/*
 * Eagerly built stateless singleton; getInstance always returns the same object.
 */
package com.evnofen.agent.global;

/** 新版页面基类持有的应用对象（单例）。 */
public final class App {
    private static final App INSTANCE = new App();

    private App() {
    }

    public static App getInstance() {
        return INSTANCE;
    }
}
