package t6;

import com.ypx.imagepicker.data.OnImagePickCompleteListener;

/** 拍照/选图完成的回调（OnImagePickCompleteListener）。 */
public interface i_2 extends OnImagePickCompleteListener {
}
