// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fastlib.annotation.Bind;
import com.fastlib.utils.ImageUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base activity: binds @Bind fields and methods after setContentView, subscribes itself to
 * EventObserver while alive, and offers permission, background task and photo helpers.
 */
public class FastActivity extends AppCompatActivity {
    private static final int REQ_PERMISSION_BASE = 0xF200;

    protected ExecutorService mThreadPool = Executors.newCachedThreadPool();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable[]> mPermissionCallbacks = new SparseArray<>();
    private int mNextPermissionCode = REQ_PERMISSION_BASE;
    private PhotoResultListener mPhotoListener;

    public interface PhotoResultListener {
        void onPhotoResult(String path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventObserver.getInstance().subscribe(this);
    }

    @Override
    protected void onDestroy() {
        EventObserver.getInstance().unsubscribe(this);
        mThreadPool.shutdown();
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    private void bindViews() {
        for (Class<?> c = getClass(); c != null && c != FastActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind == null || bind.value().length == 0) continue;
                View view = findViewById(bind.value()[0]);
                if (view == null) continue;
                if (!field.getType().isInstance(view))
                    throw new IllegalStateException("@Bind " + c.getSimpleName() + "." + field.getName() + ": the view is a "
                            + view.getClass().getName() + ", not a " + field.getType().getName());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                final Bind bind = method.getAnnotation(Bind.class);
                if (bind == null) continue;
                method.setAccessible(true);
                for (int id : bind.value()) {
                    View view = findViewById(id);
                    if (view == null) continue;
                    if (bind.bindType() == Bind.BindType.LONG_CLICK) {
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                invokeBound(method, v);
                                return true;
                            }
                        });
                    } else {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invokeBound(method, v);
                            }
                        });
                    }
                }
            }
        }
    }

    private void invokeBound(Method method, View v) {
        try {
            if (method.getParameterTypes().length == 0) method.invoke(this);
            else method.invoke(this, v);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs granted if the permission is held (after asking for it if needed), else denied. */
    public void requestPermission(String permission, Runnable granted, Runnable denied) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            if (granted != null) granted.run();
            return;
        }
        int code = mNextPermissionCode++;
        mPermissionCallbacks.put(code, new Runnable[]{granted, denied});
        ActivityCompat.requestPermissions(this, new String[]{permission}, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable[] callbacks = mPermissionCallbacks.get(requestCode);
        if (callbacks == null) return;
        mPermissionCallbacks.remove(requestCode);
        boolean ok = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Runnable r = ok ? callbacks[0] : callbacks[1];
        if (r != null) r.run();
    }

    /** Runs the chain's steps in order, on the thread pool or on the main thread as each step asks. */
    public void startTasks(TaskChainHead<?> chain) {
        chain.run(mThreadPool, new Executor() {
            @Override
            public void execute(final Runnable command) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) command.run();
                    }
                });
            }
        });
    }

    /** Lets the user pick an image; the listener gets its file path. */
    public void openAlbum(PhotoResultListener listener) {
        mPhotoListener = listener;
        ImageUtil.openAlbum(this);
    }

    /** Takes a photo with the camera app; the listener gets the path of the new file. */
    public void openCamera(PhotoResultListener listener) {
        mPhotoListener = listener;
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        ImageUtil.openCamera(this, Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoResultListener listener = mPhotoListener;
        if (listener == null || (requestCode != ImageUtil.REQUEST_ALBUM && requestCode != ImageUtil.REQUEST_CAMERA)) return;
        mPhotoListener = null;
        Uri uri = ImageUtil.getImageFromActive(this, requestCode, resultCode, data);
        String path = uri != null ? ImageUtil.getImagePath(this, uri) : null;
        if (path != null && new File(path).length() > 0) listener.onPhotoResult(path);
    }
}
