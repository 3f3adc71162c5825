package com.evnofen.agent;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backoffice.BackOffice;

/** Test helpers: the stand-in server, waiting for replies, starting what the app starts, reading the screen. */
public final class Harness {
    public static BackOffice server;
    private static final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

    private Harness() {
    }

    /** Starts the stand-in back office with a seed and points the app's server setting at it. */
    public static BackOffice startServer(Path seed) {
        // Statics outlive a test under Robolectric; a test starts as a fresh install, logged out.
        com.evnofen.application.WlbxAccountManage.getInstance().clear();
        if (server != null) server.stop();
        pending.set(0);
        com.evnofen.application.WlbxApplication.getInstance().getmRequestQueue().addRequestEventListener((r, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) pending.incrementAndGet();
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
        });
        server = BackOffice.start(0, seed);
        System.setProperty("agent.server", server.url());
        return server;
    }

    public static BackOffice startServer() {
        return startServer(Paths.get(System.getProperty("seed", "stubs/server/seed.json")));
    }

    /**
     * Logs in on the app's login screen as a user would: types the mobile, asks for the SMS code, types
     * the code the stand-in sent, agrees and logs in. Returns the login screen, which has started the next one.
     */
    public static LoginActivity login(String mobile) {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_loginActivity_mobile)).setText(mobile);
        login.findViewById(R.id.tv_loginActivity_getCode).performClick();
        await(() -> server.smsCode(mobile) != null);
        ((android.widget.EditText) login.findViewById(R.id.et_loginActivity_code)).setText(server.smsCode(mobile));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_loginActivity_agree)).setChecked(true);
        login.findViewById(R.id.bt_loginActivity_login).performClick();
        await(() -> server.smsCode(mobile) == null);
        await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Starts the app as Android does: its launcher activity, then, after the fade, the screen it opens. */
    public static Activity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        android.content.pm.ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        main.setClassName(info.packageName, info.name);
        try {
            Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idleFor(400);
        return startNext();
    }

    /** The dialog on top, if one is showing. */
    public static android.app.Dialog dialog() {
        android.app.Dialog top = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing()) top = d;
        return top;
    }

    /** Runs the main looper until the condition holds (replies come back on it), at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until every request the app queued has been answered, and what those answers asked for. */
    public static void settle() {
        await(() -> pending.get() <= 0);
        idleFor(100);
        await(() -> pending.get() <= 0);
    }

    /**
     * Keeps the stand-in's one worker on a request whose body never comes, so the app's requests wait for
     * their answers (a slow network) until the returned socket is closed, or fail when the stand-in stops.
     */
    public static java.net.Socket hold() throws Exception {
        java.net.Socket s = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), java.net.URI.create(server.url()).getPort());
        s.getOutputStream().write("POST /hold HTTP/1.1\r\nHost: stand-in\r\nContent-Length: 1\r\n\r\n".getBytes());
        Thread.sleep(200);
        return s;
    }

    /** Lets the main looper's clock run for the given time (animations, delayed posts). */
    public static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts, as Android would, the next activity the app asked for; null when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<>();
    private static ActivityController<? extends Activity> shownTab;
    private static TabActivity tabHost;

    /**
     * Robolectric records a TabActivity's tabs without starting their activities; this does what the
     * platform's LocalActivityManager does: starts (or resumes) the current tab's activity and pauses
     * the one shown before. Returns the current tab's activity.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tab(TabActivity host) {
        if (host != tabHost) {
            tabs.clear();
            shownTab = null;
            tabHost = host;
        }
        Intent intent = Shadows.shadowOf(Shadows.shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        String key = host.getTabHost().getCurrentTabTag();
        ActivityController<? extends Activity> c = tabs.get(key);
        if (c != shownTab && shownTab != null && !shownTab.get().isFinishing()) shownTab.pause();
        try {
            if (c == null) {
                c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
                tabs.put(key, c);
            } else if (c != shownTab) {
                c.resume();
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shownTab = c;
        return (T) c.get();
    }

    /** The texts of the visible views under a root, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0) t = ((TextView) v).getHint();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Clicks the first visible view showing the text. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG file; a tab host gets its current tab drawn in its content area. */
    public static File png(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (a instanceof TabActivity && shownTab != null) {
            View content = a.findViewById(android.R.id.tabcontent);
            int[] at = new int[2];
            content.getLocationInWindow(at);
            View child = shownTab.get().getWindow().getDecorView();
            child.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
            child.layout(0, 0, content.getWidth(), content.getHeight());
            canvas.save();
            canvas.translate(at[0], at[1]);
            child.draw(canvas);
            canvas.restore();
        }
        if (dialog() != null) {
            View d = dialog().getWindow().getDecorView();
            android.view.WindowManager.LayoutParams lp = dialog().getWindow().getAttributes();
            d.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), lp.width == -1 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), lp.height == -1 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.drawARGB(96, 0, 0, 0);
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File f = new File("target", name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
