/*
 * Lets the user place a text box over a poster image and upload the combined picture. The image
 * comes from a local path extra if present, otherwise it is downloaded from a URL extra into the
 * cache directory; once decoded, initPoster shows it and moves the text box to wherever the image
 * is tapped. Saving renders the bg view to a timestamped JPEG, hiding the box's dashed border
 * during capture and restoring it after, then posts the file with a signed JSON parameter. On
 * success it opens the preview screen, broadcasts a list-refresh event and closes.
 */
package com.evnofen.restructure.share.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fastlib.annotation.Bind;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastActivity;
import com.fastlib.app.LoadingDialog;
import com.fastlib.net.DefaultDownload;
import com.fastlib.net.Request;
import com.fastlib.net.SimpleListener;
import com.fastlib.utils.ImageUtil;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.JsonObject;
import com.evnofen.agent.Common;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.javabean.CommonBean;
import com.evnofen.restructure.share.bean.EventRefreshPosterList;

import java.io.File;
import java.io.IOException;

/**
 * 海报编辑页面
 */
public class EditPosterActivity extends FastActivity{
    /**
     * Full upload address, built once from the server root when the class is initialised.
     */
    public static final String METHOD_UPLOAD_POSTER = Common.serverUrl() + "/activity/uploadImgPoster";
    /**
     * Remote poster URL, read only when ARG_STR_LOCAL_IMAGE is absent from the intent.
     */
    public static final String ARG_STR_IMAGE = "image";
    public static final String ARG_STR_LOCAL_IMAGE = "localImage";//海报本地路径url
    @Bind(R.id.content)
    EditText mContent;
    @Bind(R.id.image)
    ImageView mPoster;
    /**
     * Shared by save, which shows it, and both upload callbacks, which dismiss it.
     */
    LoadingDialog loading = new LoadingDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_poster);
        // The IOException can only come from creating the cache file; it is printed and the page
        // stays open with no poster shown.
        try {
            init();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init() throws IOException {
        // Not cancelable, so the user cannot dismiss it while the upload is in progress.
        loading.setCancelable(false);
        // The local path wins when both extras are present, and no download happens.
        if(getIntent().hasExtra(ARG_STR_LOCAL_IMAGE)) initPoster(BitmapFactory.decodeFile(getIntent().getStringExtra(ARG_STR_LOCAL_IMAGE)));
        else{
            // The cache file is named by the MD5 of the URL, so the same URL always maps to the
            // same file in getCacheDir().
            final File file = new File(getCacheDir(), Utils.getMd5(getIntent().getStringExtra(ARG_STR_IMAGE),true));
            file.createNewFile();
            Request request = new Request(getIntent().getStringExtra(ARG_STR_IMAGE));
            request.setDownloadable(new DefaultDownload(file));
            request.setListener(new SimpleListener<String>() {
                @Override
                public void onResponseListener(Request request, String response) {
                    // Decoding waits until the download has written the file.
                    initPoster(BitmapFactory.decodeFile(file.getAbsolutePath()));
                }

                @Override
                public void onErrorListener(Request request, String errorMsg) {
                    super.onErrorListener(request, errorMsg);
                    N.showShort(EditPosterActivity.this,"图片导入失败");
                }
            });
            request.start();
        }
    }

    private void initPoster(Bitmap bitmap) {
        // Starts the box centred at half the bitmap height; for an 800 px tall bitmap and a 100 px
        // box the offset is 400 - 50 = 350.
        mContent.setTranslationY(bitmap.getHeight() / 2 - mContent.getHeight() / 2);
        mPoster.setImageBitmap(bitmap);
        mPoster.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is consumed: the tap moves the box and focuses it for typing,
                // and every other action returns false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float pos = event.getY();
                        // Centres the box on the touch point; a tap at y = 300 with a 100 px box
                        // gives 300 - 50 = 250.
                        mContent.setTranslationY(pos - mContent.getHeight() / 2);
                        mContent.requestFocus();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Bind(R.id.close)
    public void back(View v) {
        finish();
    }

    @Bind(R.id.save)
    public void save(View v) throws IOException {
        loading.show(getSupportFragmentManager(),"loading");
        final File file = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
        file.createNewFile();
        // An empty box is hidden so only entered text ends up in the saved picture.
        if(TextUtils.isEmpty(mContent.getText().toString())) mContent.setVisibility(View.GONE);
        // The dashed editing border is removed so it does not appear in the capture.
        mContent.setBackgroundResource(0);
        // Focus moves to the root content view so the text box is not focused when the capture
        // happens.
        findViewById(android.R.id.content).setFocusableInTouchMode(true);
        findViewById(android.R.id.content).setFocusable(true);
        findViewById(android.R.id.content).requestFocus();
        // Must run between hiding the editing look and restoring it, or the border or empty box
        // ends up in the file.
        ImageUtil.saveViewToFile(findViewById(R.id.bg), file);
        // Restores the editing look right after capture, so the screen looks unchanged if the
        // upload fails.
        mContent.setBackgroundResource(R.drawable.bg_rect_dash);
        mContent.setVisibility(View.VISIBLE);
        requestUploadPoster(file);
    }

    /**
     * 上传编辑好的海报
     */
    private void requestUploadPoster(final File file) {
        Request request = new Request(METHOD_UPLOAD_POSTER);
        JsonObject jsonAppContent = new JsonObject();
        JsonObject jsonAppHeader = new JsonObject();
        JsonObject jsonRoot = new JsonObject();
        jsonAppContent.addProperty("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        // signMsg is the MD5 of the content JSON string followed by Common.md5Key, so the signed
        // text must match exactly what is sent under riskAppContent.
        jsonAppHeader.addProperty("signMsg", Utils.getMd5(jsonAppContent.toString() + Common.md5Key, false));
        jsonRoot.add("riskAppHeader", jsonAppHeader);
        jsonRoot.add("riskAppContent", jsonAppContent);
        // The signed JSON is sent as the single field requestParam, and the rendered JPEG goes
        // with it under the key image.
        request.put("requestParam",jsonRoot.toString());
        request.put("image",file);
        request.setListener(new SimpleListener<CommonBean>() {
            @Override
            public void onResponseListener(Request request, CommonBean response) {
                loading.dismiss();
                if(response.getSuccess()){
                    System.out.println("上传海报成功");
                    Intent intent = new Intent(EditPosterActivity.this,PreviewPosterActivity.class);
                    // The preview gets the local rendered file, not a server address.
                    intent.putExtra("image",file.getAbsolutePath());
                    startActivity(intent);
                    // Tells subscribed screens to reload their poster lists before this one
                    // finishes.
                    EventObserver.getInstance().sendEvent(new EventRefreshPosterList());
                    finish();
                }else N.showShort(EditPosterActivity.this,response.getMsg());
            }

            @Override
            public void onErrorListener(Request request, String errorMsg) {
                super.onErrorListener(request, errorMsg);
                N.showShort(EditPosterActivity.this, getString(R.string.err_net));
                loading.dismiss();
            }
        });
        request.start();
    }
}
