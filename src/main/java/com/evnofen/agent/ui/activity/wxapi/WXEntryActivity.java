/*
 * Receives WeChat SDK callback intents: onCreate hands the launching intent to an IWXAPI with this
 * activity as handler, and onResp posts the response's error code through EventObserver as an
 * EventWechatShareBack, shows it in a long toast and closes the activity.
 */
package com.evnofen.agent.ui.activity.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.evnofen.restructure.commom.bean.EventWechatShareBack;
import com.fastlib.app.EventObserver;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    //微信
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The third argument is the SDK's signature-check flag, passed as false.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        EventObserver.getInstance().sendEvent(new EventWechatShareBack(baseResp.errCode));

        Toast.makeText(this, "errCode = " + baseResp.errCode, Toast.LENGTH_LONG).show();
        // Closing here means the activity only lives for a single response.
        finish();
    }
}
