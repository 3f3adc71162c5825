/*
 * Configures the image picker. getUiConfig sets its colours, folder-list layout and item view
 * background, and displayImage loads thumbnails and previews with Glide. The dialog and toast
 * methods supply the progress text and the over-limit message. Each of the four intercept methods
 * returns false, so no camera, item, complete or cancel event is handled in this class.
 */
package com.evnofen.agent.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

import java.util.ArrayList;

public class WeChatPresenter implements IPickerPresenter {

    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig uiConfig = new PickerUiConfig();
        //set theme color of picker view
        uiConfig.setThemeColor(Color.parseColor("#09C768"));//主题颜色
        uiConfig.setShowStatusBar(true); //是否显示状态栏和底部安全区域
        uiConfig.setStatusBarColor(Color.parseColor("#F5F5F5"));//状态栏顶部背景色
        uiConfig.setPickerBackgroundColor(Color.BLACK); //整体背景色
        uiConfig.setSingleCropBackgroundColor(Color.BLACK); //单图剪裁背景色
        uiConfig.setPreviewBackgroundColor(Color.BLACK);    //大图预览背景色
        //文件夹列表打开方向
        uiConfig.setFolderListOpenDirection(2);
        //文件夹列表顶部打开时的最大间隙
        uiConfig.setFolderListOpenMaxMargin(0);
        //单图剪裁页面背景色
        uiConfig.setCropViewBackgroundColor(Color.BLACK);

        // The 0 margin set above is replaced by 100 dp whenever a context is given, so 0 applies
        // only when context is null.
        if (context != null) {
            uiConfig.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100));
        }
        // Every override returns the view from super unchanged, except getItemView, which also
        // changes its background.
        uiConfig.setPickerUiProvider(new PickerUiProvider() {

            @Override
            public PickerControllerView getTitleBar(Context context) {
                return super.getTitleBar(context);
            }

            @Override
            public PickerControllerView getBottomBar(Context context) {
                return super.getBottomBar(context);
            }

            @Override
            public PickerItemView getItemView(Context context) {
                // The cast relies on the inherited provider returning a WXItemView; any other item
                // view type would throw ClassCastException here.
                WXItemView wxItemView = (WXItemView) super.getItemView(context);
                wxItemView.setBackgroundColor(Color.parseColor("#303030"));
                return wxItemView;
            }

            @Override
            public PickerFolderItemView getFolderItemView(Context context) {
                return super.getFolderItemView(context);
            }

            @Override
            public PreviewControllerView getPreviewControllerView(Context context) {
                return super.getPreviewControllerView(context);
            }

            @Override
            public SingleCropControllerView getSingleCropControllerView(Context context) {
                return super.getSingleCropControllerView(context);
            }
        });
        return uiConfig;
    }

    @Override
    public void displayImage(View view, ImageItem item, int maxWidthInPx, boolean isAnim) {
        // The item's Uri is preferred, and the file path is used only when the Uri is null.
        Object url = item.getUri() != null ? item.getUri() : item.path;
        // Animated images (isAnim true) decode as RGB_565, which uses half the memory per pixel of
        // ARGB_8888, and are resized to maxWidthInPx. Still images keep ARGB_8888 and pass
        // Integer.MIN_VALUE, which Glide treats as the original size.
        Glide.with(view.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .format(isAnim?DecodeFormat.PREFER_RGB_565:DecodeFormat.PREFER_ARGB_8888))
                .override(!isAnim?Integer.MIN_VALUE:maxWidthInPx)
                .into((ImageView) view);
    }

    @Override
    public DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum scene) {
        // Only the crop scene gets the cropping text; every other scene shows the loading text.
        return ProgressDialog.show(activity, null, scene== ProgressSceneEnum.crop?"正在剪裁...":"正在加载...");
    }

    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        // E.g. a maxCount of 9 puts 9 into the message text, shown as a short toast through tip.
        tip(context, "最多选择"+maxCount+"个文件");
    }

    @Override
    public void tip(Context context, String tip){
        // A null context drops the message without showing anything and without throwing.
        if(context == null){
            return;
        }
        // Using the application context keeps the toast from holding a reference to the activity
        // that asked for it.
        Toast.makeText(context.getApplicationContext(),tip,Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean interceptCameraClick(Activity activity, ICameraExecutor cameraExecutor) {
        // Returns false for every camera click, so nothing here takes over the camera.
        return false;
    }

    @Override
    public boolean interceptItemClick(
            Activity activity,
            ImageItem itemData,
            ArrayList<ImageItem> currentSelectedList,
            ArrayList<ImageItem> originSelectedList,
            BaseSelectConfig selectConfig,
            PickerItemAdapter adapter,
            boolean isSelected,
            IReloadExecutor reloadExecutor) {
        // Returns false for every item click, whatever the selection state or lists passed in.
        return false;
    }

    @Override
    public boolean interceptPickerCompleteClick(
            Activity activity,
            ArrayList<ImageItem> selectedList,
            BaseSelectConfig config) {
        return false;
    }

    @Override
    public boolean interceptPickerCancel(
            Activity activity,
            ArrayList<ImageItem> selectedList) {
        return false;
    }

}
