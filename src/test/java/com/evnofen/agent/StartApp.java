package com.evnofen.agent;

import android.app.Activity;
import android.app.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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
        // The phone's contacts (a stand-in provider), which the user lets the app read and write.
        Robolectric.setupContentProvider(com.android.providers.contacts.ContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_CONTACTS);
        Activity screen = Harness.launch();
        Harness.idleFor(1000);
        System.out.println("server: " + Harness.server.url());
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println(Harness.texts(screen.getWindow().getDecorView()));
        if (screen instanceof TabActivity) {
            Activity tab = Harness.tab((TabActivity) screen);
            Harness.await(() -> true);
            Harness.idleFor(1000);
            System.out.println("tab: " + tab.getClass().getName());
            System.out.println(Harness.texts(tab.getWindow().getDecorView()));
        }
        if (Harness.dialog() != null) {
            System.out.println("dialog:");
            System.out.println(Harness.texts(Harness.dialog().getWindow().getDecorView()));
        }
        System.out.println("picture: " + Harness.png(screen, "start").getAbsolutePath());
    }
}
