package com.evnofen.restructure.me.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.evnofen.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TruenameVerifyActivityTest {

    @Test
    public void verifyNeedsANameAnIdNumberAndBothPhotos() {
        TruenameVerifyActivity verify = Robolectric.buildActivity(TruenameVerifyActivity.class).setup().get();
        EditText name = verify.findViewById(R.id.name), id = verify.findViewById(R.id.cardId);
        verify.findViewById(R.id.commit).performClick();
        assertEquals("姓名不能为空", String.valueOf(name.getError()));
        name.setText("张明");
        id.setText("4403011985");
        verify.findViewById(R.id.commit).performClick();
        assertEquals("错误的身份证号码", String.valueOf(id.getError()));
        id.setText("440301198503120034");
        verify.findViewById(R.id.commit).performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
    }
}
