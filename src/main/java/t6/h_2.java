package t6;

import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

/** 选图完成或失败的回调（OnImagePickCompleteListener2）。 */
public interface h_2 extends OnImagePickCompleteListener2 {
}
