// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project.
package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.util.ArrayList;

/** The app's hooks into the picker: UI, image loading, tips and intercepts. */
public interface IPickerPresenter {
    /**
     * Unlike the library's presenter interface, which extends Serializable so a presenter can
     * travel in an Intent, this one does not.
     */
    PickerUiConfig getUiConfig(Context context);

    void displayImage(View view, ImageItem item, int maxWidthInPx, boolean isAnim);

    DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum scene);

    void overMaxCountTip(Context context, int maxCount);

    void tip(Context context, String tip);

    boolean interceptCameraClick(Activity activity, ICameraExecutor cameraExecutor);

    boolean interceptItemClick(Activity activity, ImageItem itemData, ArrayList<ImageItem> currentSelectedList,
                               ArrayList<ImageItem> originSelectedList, BaseSelectConfig selectConfig,
                               PickerItemAdapter adapter, boolean isSelected, IReloadExecutor reloadExecutor);

    boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig config);

    boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectedList);
}
