// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Album/camera intents and simple image file helpers. */
public class ImageUtil {
    private static final String TAG = "ImageUtil";
    public static final int REQUEST_ALBUM = 10000;
    public static final int REQUEST_CAMERA = 10001;
    private static Uri sCameraUri;

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        start(activity, intent, REQUEST_ALBUM);
    }

    /**
     * @param target where the photo goes: a file path (with or without file://) or a content uri.
     * Without a FileProvider ({package}.fileprovider) covering the file, the camera's small preview
     * bitmap is saved there instead.
     */
    public static void openCamera(Activity activity, Uri target) {
        Uri output = target;
        if (target.getScheme() == null || ContentResolver.SCHEME_FILE.equals(target.getScheme())) {
            File file = new File(target.getPath());
            target = Uri.fromFile(file);
            output = providerUri(activity, file);
        }
        sCameraUri = target;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(activity, intent, REQUEST_CAMERA);
    }

    /** The picked or taken image of an album/camera result, or null (cancelled or other request). */
    public static Uri getImageFromActive(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return null;
        if (requestCode == REQUEST_CAMERA) {
            if (sCameraUri == null) return null;
            Bitmap preview = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
            File file = ContentResolver.SCHEME_FILE.equals(sCameraUri.getScheme()) ? new File(sCameraUri.getPath()) : null;
            if (preview != null && file != null && file.length() == 0) {
                try {
                    write(preview, false, 100, file);
                } catch (IOException e) {
                    Log.w(TAG, "cannot save the camera preview", e);
                    return null;
                }
            }
            return sCameraUri;
        }
        return data != null ? data.getData() : null;
    }

    /** A file path for the uri; content that has no file is copied into the cache directory. */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (RuntimeException e) {
            // no DATA column: fall through to copying
        }
        File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    /**
     * Writes a copy of the image at srcPath into outDir, scaled down so that its longer side is at
     * most maxSide (unless keepSize), as JPEG (or PNG) with the given quality.
     */
    public static File getThumbImageFile(boolean png, boolean keepSize, int maxSide, int quality,
                                         String srcPath, String outDir) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) throw new IOException("not an image: " + srcPath);
        int longer = Math.max(opts.outWidth, opts.outHeight);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (!keepSize && longer / (opts.inSampleSize * 2) >= maxSide) opts.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) throw new IOException("cannot decode " + srcPath);
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (!keepSize && side > maxSide) {
            float scale = (float) maxSide / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        File dir = new File(outDir);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + outDir);
        File out = new File(dir, "thumb_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        write(bitmap, png, quality, out);
        bitmap.recycle();
        return out;
    }

    /** Draws the view into the file (PNG if the name ends with .png, else JPEG). */
    public static void saveViewToFile(View view, File file) throws IOException {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) throw new IOException("the view has no size");
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        write(bitmap, file.getName().toLowerCase().endsWith(".png"), 100, file);
        bitmap.recycle();
    }

    private static void write(Bitmap bitmap, boolean png, int quality, File out) throws IOException {
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, os))
                throw new IOException("cannot encode " + out);
        }
    }

    /** A uri another app may write to: the app's FileProvider ({package}.fileprovider) if it covers the file. */
    private static Uri providerUri(Context context, File file) {
        String authority = context.getPackageName() + ".fileprovider";
        if (context.getPackageManager().resolveContentProvider(authority, 0) != null) {
            try {
                return FileProvider.getUriForFile(context, authority, file);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "file provider does not cover " + file, e);
            }
        }
        return null;
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "cannot start " + intent.getAction(), e);
        }
    }
}
