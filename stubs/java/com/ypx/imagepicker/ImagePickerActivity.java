// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Invisible helper activity (declare it in the manifest, translucent, not exported): starts the
 * system picker or camera for result, copies what comes back into cache/picker and reports to the
 * pick's listener, then finishes. The camera writes through the app's FileProvider
 * (authority {package}.fileprovider, whose paths must cover cache/picker); without it the camera's
 * thumbnail is used.
 */
public class ImagePickerActivity extends Activity {
    private static final String TAG = "ImagePicker";
    private static final String EXTRA_REQUEST = "com.ypx.imagepicker.REQUEST";
    private static final String STATE_CAMERA_FILE = "cameraFile";
    private static final String STATE_CAMERA_URI = "cameraUri";
    private static final int REQUEST_CODE = 0x7e01;
    private static final Map<Integer, Request> REQUESTS = new HashMap<>();
    private static int nextId;

    static final class Request {
        final IPickerPresenter presenter;
        final BaseSelectConfig config;
        final OnImagePickCompleteListener listener;
        final boolean cameraOnly;
        final String imageName;
        final boolean copyToGallery;

        Request(IPickerPresenter presenter, BaseSelectConfig config, OnImagePickCompleteListener listener,
                boolean cameraOnly, String imageName, boolean copyToGallery) {
            this.presenter = presenter;
            this.config = config;
            this.listener = listener;
            this.cameraOnly = cameraOnly;
            this.imageName = imageName;
            this.copyToGallery = copyToGallery;
        }
    }

    static void start(Activity from, Request request) {
        int id = ++nextId;
        REQUESTS.put(id, request);
        from.startActivity(new Intent(from, ImagePickerActivity.class).putExtra(EXTRA_REQUEST, id));
    }

    private Request request;
    private File cameraFile;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = REQUESTS.get(getIntent().getIntExtra(EXTRA_REQUEST, 0));
        if (request == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            String file = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = file == null ? null : new File(file);
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        Intent intent;
        if (request.cameraOnly) {
            intent = captureIntent();
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            String[] types = new String[request.config.getMimeTypes().size()];
            int i = 0;
            // This stub's MimeType offers only JPEG and PNG, so only those two types reach the
            // chooser. YImagePicker's own enum also covers GIF, WEBP, video and more.
            for (MimeType type : request.config.getMimeTypes()) {
                types[i++] = type.getMimeType();
            }
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
            // ACTION_GET_CONTENT has no count limit, so the system picker may return more than
            // maxCount images. YImagePicker's grid refuses extra picks as they are tapped; here
            // complete() trims them afterwards.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.config.getMaxCount() > 1);
            intent = pick;
            if (request.config.isShowCamera()) {
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent()});
            }
        }
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            fail(PickerError.MEDIA_NOT_FOUND);
            finish();
        }
    }

    private Intent captureIntent() {
        String name = request.imageName != null ? request.imageName : "IMG_" + System.currentTimeMillis();
        if (!name.contains(".")) {
            name += ".jpg";
        }
        cameraFile = new File(pickerDir(), name);
        try {
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        } catch (RuntimeException e) {
            Log.w(TAG, "no FileProvider for cache/picker, the camera thumbnail will be used", e);
            cameraFile = null;
            cameraUri = null;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri != null) {
            capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return capture;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        REQUESTS.remove(getIntent().getIntExtra(EXTRA_REQUEST, 0));
        if (resultCode != RESULT_OK) {
            if (request.presenter == null || !request.presenter.interceptPickerCancel(this, new ArrayList<ImageItem>())) {
                fail(PickerError.CANCEL);
            }
            finish();
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        try {
            if (data != null && data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    items.add(copy(data.getClipData().getItemAt(i).getUri(), i));
                }
            } else if (data != null && data.getData() != null) {
                items.add(copy(data.getData(), 0));
            } else if (cameraFile != null && cameraFile.length() > 0) {
                items.add(new ImageItem(cameraFile.getAbsolutePath(), cameraUri));
            } else if (data != null && data.getParcelableExtra("data") instanceof Bitmap) {
                items.add(saveThumbnail((Bitmap) data.getParcelableExtra("data")));
            }
        } catch (IOException e) {
            Log.w(TAG, "could not read the picked image", e);
            items.clear();
        }
        complete(items);
        finish();
    }

    private void complete(ArrayList<ImageItem> items) {
        if (items.isEmpty()) {
            fail(PickerError.MEDIA_NOT_FOUND);
            return;
        }
        if (request.config != null && items.size() > request.config.getMaxCount()) {
            if (request.presenter != null) {
                // The tip comes once, after the pick, and the surplus is then dropped so that the
                // first maxCount items are kept. For example, 12 chosen with maxCount 9 keeps
                // items 0 to 8. YImagePicker shows this tip as soon as an over-limit image is
                // tapped in its grid.
                request.presenter.overMaxCountTip(this, request.config.getMaxCount());
            }
            items = new ArrayList<>(items.subList(0, request.config.getMaxCount()));
        }
        if (request.cameraOnly && request.copyToGallery) {
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(), items.get(0).getPath(),
                        new File(items.get(0).getPath()).getName(), null);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "could not add the photo to the gallery", e);
            }
        }
        if (request.presenter != null && request.presenter.interceptPickerCompleteClick(this, items, request.config)) {
            return;
        }
        if (request.listener != null) {
            request.listener.onImagePickComplete(items);
        }
    }

    private void fail(PickerError error) {
        if (request.listener instanceof OnImagePickCompleteListener2) {
            ((OnImagePickCompleteListener2) request.listener).onPickFailed(error);
        }
    }

    private File pickerDir() {
        File dir = new File(getCacheDir(), "picker");
        dir.mkdirs();
        return dir;
    }

    private ImageItem copy(Uri uri, int index) throws IOException {
        String type = getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File out = new File(pickerDir(), "IMG_" + System.currentTimeMillis() + "_" + index + "." + (ext != null ? ext : "jpg"));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
        return new ImageItem(out.getAbsolutePath(), uri);
    }

    private ImageItem saveThumbnail(Bitmap bitmap) throws IOException {
        File out = new File(pickerDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
        return new ImageItem(out.getAbsolutePath(), Uri.fromFile(out));
    }
}
