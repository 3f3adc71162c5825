package p6;

import android.app.Activity;

import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.MultiPickerBuilder;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import t6.h_2;
import t6.i_2;

/** 选图入口（ImagePicker）：i 拍照，l 多选；多选的 g 张数、f 列数、c 类型、h 预览、i 显示相机、d 开始。 */
public final class a_2 {

    private a_2() {
    }

    public static void i(Activity activity, String imageName, boolean copyInDcim, i_2 listener) {
        ImagePicker.takePhoto(activity, imageName, copyInDcim, listener);
    }

    public static Builder l(IPickerPresenter presenter) {
        return new Builder(ImagePicker.withMulti(presenter));
    }

    public static final class Builder {
        private final MultiPickerBuilder builder;

        Builder(MultiPickerBuilder builder) {
            this.builder = builder;
        }

        public Builder g(int maxCount) {
            builder.setMaxCount(maxCount);
            return this;
        }

        public Builder f(int columnCount) {
            builder.setColumnCount(columnCount);
            return this;
        }

        public Builder c(MimeType... types) {
            builder.mimeTypes(types);
            return this;
        }

        public Builder h(boolean preview) {
            builder.setPreview(preview);
            return this;
        }

        public Builder i(boolean showCamera) {
            builder.showCamera(showCamera);
            return this;
        }

        public void d(Activity activity, h_2 listener) {
            builder.pick(activity, listener);
        }
    }
}
