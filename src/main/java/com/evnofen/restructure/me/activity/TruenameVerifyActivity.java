/*
 * Real-name verification screen: the user enters a name and an ID card number and picks photos of
 * both sides of the card from the camera or the album. commit checks each input in order, then
 * uploads the text as a signed JSON parameter together with both image files in one request. The
 * photo pickers store the chosen file paths, which commit later reads, and show a preview. A
 * successful reply closes the screen, and the server message is shown in either case.
 */
package com.evnofen.restructure.me.activity;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.app.FastDialog;
import com.fastlib.net.Request;
import com.fastlib.net.SimpleListener;
import com.fastlib.utils.N;
import com.fastlib.utils.Utils;
import com.google.gson.JsonObject;
import com.evnofen.agent.Common;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.javabean.CommonBean;
import com.evnofen.restructure.commom.widget.TitleBar;

import java.io.File;

//实名认证界面
public class TruenameVerifyActivity extends FastActivity{
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.name)
    EditText mName;
    @Bind(R.id.cardId)
    EditText mCardId;
    @Bind(R.id.cardFront)
    ImageView mCardFront;
    @Bind(R.id.cardBack)
    ImageView mCardBack;

    /**
     * Each path is null until a photo is picked; commit will not submit while either one is empty.
     */
    String mFrontPath;
    String mBackPath;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truename_verify);
        init();
    }

    private void init(){
        mTitleBar.setLeftIconOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Bind(R.id.commit)
    public void commit(View v){
        String name=mName.getText().toString();
        String cardId=mCardId.getText().toString();
        // The checks run in order and return at the first failure, so only one error is shown at a
        // time.
        if(TextUtils.isEmpty(name)){
            mName.setError("姓名不能为空");
            return;
        }
        if(TextUtils.isEmpty(cardId)){
            mCardId.setError("身份证号码不能为空");
            return;
        }
        //身份证号码只能是15位或18位
        if(cardId.length()!=15&&cardId.length()!=18){
            mCardId.setError("错误的身份证号码");
            return;
        }
        // Photo checks come after the text checks, so they use a snackbar on the tapped button
        // instead of a field error.
        if(TextUtils.isEmpty(mFrontPath)){
            N.showSnackbarShort(v,"请上传身份证正面");
            return;
        }
        if(TextUtils.isEmpty(mBackPath)){
            N.showSnackbarShort(v,"请上传身份证反面");
            return;
        }
        // The text fields are read once above; edits made while the upload is running do not
        // affect it.
        Request request=new Request(Common.serverUrl()+"/activity/uploadAgentIdCard");
        JsonObject root=new JsonObject();
        JsonObject header=new JsonObject();
        JsonObject content=new JsonObject();
        content.addProperty("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        content.addProperty("name",name);
        content.addProperty("idNo",cardId);
        // The signature is the MD5 of the serialized content object followed by Common.md5Key. It
        // must be computed after all three properties are added, or it would cover different text
        // than what is sent.
        header.addProperty("signMsg", Utils.getMd5(content.toString()+Common.md5Key,false));
        root.add("riskAppHeader",header);
        root.add("riskAppContent",content);
        // The whole JSON envelope goes as one text field named requestParam, with the two image
        // files as separate parts.
        request.put("requestParam",root.toString());
        request.put("cardFront",new File(mFrontPath));
        request.put("cardBack",new File(mBackPath));
        request.setListener(new SimpleListener<CommonBean>(){
            @Override
            public void onResponseListener(Request request,CommonBean response){
                // The server message is shown whether or not the request succeeded; only success
                // closes the screen.
                N.showShort(TruenameVerifyActivity.this,response.getMsg());
                if(response.getSuccess())
                    finish();
            }

            @Override
            public void onErrorListener(Request request,String message){
                super.onErrorListener(request,message);
                // On a network error the screen stays open with every input kept, so the user can
                // submit again.
                N.showShort(TruenameVerifyActivity.this,getString(R.string.err_net));
            }
        });
        request.start();
    }

    @Bind(R.id.cardFrontLayout)
    public void selectCardFront(View v){
        // Option 0 opens the camera and any other index the album. Both store the file path for
        // commit and decode the full image for the preview.
        FastDialog.showListDialog(new String[]{"相机","相册"}).show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0){
                    openCamera(new PhotoResultListener() {
                        @Override
                        public void onPhotoResult(String path) {
                            mFrontPath=path;
                            mCardFront.setImageBitmap(BitmapFactory.decodeFile(path));
                        }
                    });
                }else openAlbum(new PhotoResultListener() {
                    @Override
                    public void onPhotoResult(String path) {
                        mFrontPath=path;
                        mCardFront.setImageBitmap(BitmapFactory.decodeFile(path));
                    }
                });
            }
        });
    }

    @Bind(R.id.cardBackLayout)
    public void selectCardBack(View v){
        // Same flow as selectCardFront, but it fills the back side path and preview.
        FastDialog.showListDialog(new String[]{"相机","相册"}).show(getSupportFragmentManager(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0){
                    openCamera(new PhotoResultListener() {
                        @Override
                        public void onPhotoResult(String path) {
                            mBackPath=path;
                            mCardBack.setImageBitmap(BitmapFactory.decodeFile(path));
                        }
                    });
                }else openAlbum(new PhotoResultListener() {
                    @Override
                    public void onPhotoResult(String path) {
                        mBackPath=path;
                        mCardBack.setImageBitmap(BitmapFactory.decodeFile(path));
                    }
                });
            }
        });
    }
}
