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
import com.fastlib.utils.N;
import com.evnofen.agent.R;
import com.evnofen.restructure.commom.widget.TitleBar;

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
        if(TextUtils.isEmpty(mFrontPath)){
            N.showSnackbarShort(v,"请上传身份证正面");
            return;
        }
        if(TextUtils.isEmpty(mBackPath)){
            N.showSnackbarShort(v,"请上传身份证反面");
            return;
        }

    }

    @Bind(R.id.cardFrontLayout)
    public void selectCardFront(View v){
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
