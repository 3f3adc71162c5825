package com.evnofen.agent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evnofen.agent.Harness;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

/** Helpers for the other generation's screens: their seed, starting a declared screen, typing, popups. */
public final class Screens {
    public static final String ME = "13800000000";

    private Screens() {
    }

    /** The stand-in with the seed of these screens, and the demo agent logged in. */
    public static void loggedIn() {
        Harness.startServer(Paths.get("src/test/resources/seeds/ui.json"));
        Harness.login(ME);
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /**
     * Starts a declared screen by its explicit intent, as Android does. ButterKnife's click debounce
     * is static and re-armed by a main-looper post that a finished test may have dropped; re-arm it.
     */
    public static <T extends Activity> T start(Class<T> cls) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static View popup() {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        Harness.await(() -> text.equals(toast()));
    }
}
