/*
 * Lists insurance demand entries with customer name, description and an assessment marker. Tapping
 * a row opens that entry's test page in WebViewActivity, passing share details whose cover is
 * icon.jpg in the app's external cache folder.
 */
package com.evnofen.restructure.customter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fastlib.adapter.FastAdapter;
import com.fastlib.base.OldViewHolder;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.restructure.commom.bean.ShareBean;
import com.evnofen.restructure.customter.bean.InsuranceDemand;

import java.io.File;

public class InsuranceDemandAdapter extends FastAdapter<InsuranceDemand> {

    public InsuranceDemandAdapter(Context context) {
        super(context, R.layout.item_insurance_demand);
    }

    @Override
    public void binding(int position, final InsuranceDemand data, OldViewHolder holder) {
        TextView name = (TextView) holder.getView(com.fastlib.R.id.name);
        ImageView statusImg = (ImageView) holder.getView(R.id.testStatus);
        holder.setText(com.fastlib.R.id.name, data.customerName);
        holder.setText(com.fastlib.R.id.content, data.descripe);
        // Only an exact "N" shows the red, untested look; any other value, null included, shows
        // the blue, tested one.
        if("N".equals(data.isInsuranceAssessment)){
            name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_status_red, 0, 0, 0);
            statusImg.setImageResource(R.drawable.untest);
        } else {
            name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.test_status_blue, 0, 0, 0);
            statusImg.setImageResource(R.drawable.tested);
        }

        // The listener is set on every bind, so a recycled row opens the page of the entry it now
        // shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                ShareBean shareBean =new ShareBean();
                // Only the path is passed and the file is not checked; getExternalCacheDir returns
                // null when external storage is unavailable, and the File then names just
                // icon.jpg.
                File file = new File(mContext.getExternalCacheDir(), "icon.jpg");
                shareBean.title = "看看一生能赚多少钱!";// 分享链接标题
                shareBean.content = "帮您模拟未来每年的收入情况";
                shareBean.localCover = file.getAbsolutePath();
                intent.putExtra("url", data.testUrl);
                intent.putExtra("webTitle", "保险需求评测");
                intent.putExtra("cache_mode", 0);
                intent.putExtra("refresh_mode", 2);
                intent.putExtra("shareMode", shareBean);
                mContext.startActivity(intent);
            }
        });
    }
}
