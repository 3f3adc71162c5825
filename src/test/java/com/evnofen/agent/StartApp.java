package com.evnofen.agent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in server with a seed, lets Android start the app at its
 * launcher, waits out the fade, and prints and draws the screen it lands on. Not a *Test: run it with
 * mvn -B test -Dtest=StartApp [-Dseed=path/to/seed.json]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Harness.startServer();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
        Activity launch = Robolectric.buildActivity(cls, main).setup().get();
        Harness.idleFor(400);
        Activity screen = Harness.startNext();
        Harness.idleFor(1000);
        Harness.await(() -> true);
        System.out.println("server: " + Harness.server.url());
        System.out.println("launched: " + launch.getClass().getName() + (launch.isFinishing() ? " (finished)" : ""));
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println(Harness.texts(screen.getWindow().getDecorView()));
        if (screen instanceof android.app.TabActivity) {
            Activity tab = Harness.tab((android.app.TabActivity) screen);
            Harness.idleFor(1000);
            Harness.await(() -> true);
            System.out.println("tab: " + tab.getClass().getName());
            System.out.println(Harness.texts(tab.getWindow().getDecorView()));
        }
        System.out.println("picture: " + Harness.png(screen, "start").getAbsolutePath());
    }
}
