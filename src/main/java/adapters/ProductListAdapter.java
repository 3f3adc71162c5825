/*
 * Binds each product to a row of item_product: name, short description, optional custom label,
 * starting price, hot marker, and a logo loaded through Glide with the given context. The
 * constructor registers tvPostProduct as a child-click view, so taps on that button reach the base
 * adapter's child click listener rather than the row click.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnofen.agent.R;
import com.evnofen.agent.bean.ProductListBean;

/** 产品列表的行：图标、名称、简介、标签、起价，"去投保" 按钮（子控件点击）；可加载更多。 */
public class ProductListAdapter extends BaseQuickAdapter<ProductListBean.DataDTO.ListDTO, BaseViewHolder> implements LoadMoreModule {
    private final Context context;

    public ProductListAdapter(Context context) {
        super(R.layout.item_product);
        this.context = context;
        addChildClickViewIds(R.id.tvPostProduct);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductListBean.DataDTO.ListDTO item) {
        // An empty or null label hides the label view. An empty start price gives blank text
        // rather than "元起" on its own; for example, "99" shows as 99元起. The hot marker appears
        // only for "Y".
        holder.setText(R.id.tv_product_name, item.getProductName())
                .setText(R.id.tv_product_desc, item.getProductAbbrDescription())
                .setText(R.id.tv_product_label, item.getCustomLabel())
                .setGone(R.id.tv_product_label, TextUtils.isEmpty(item.getCustomLabel()))
                .setText(R.id.tv_product_price, TextUtils.isEmpty(item.getStartPrice()) ? "" : item.getStartPrice() + "元起")
                .setGone(R.id.tv_product_hot, !"Y".equals(item.getIsHot()));
        if (!TextUtils.isEmpty(item.getLogoUrl())) {
            Glide.with(context).load(item.getLogoUrl()).into((android.widget.ImageView) holder.getView(R.id.iv_product_logo));
        } else {
            android.widget.ImageView logoView = holder.getView(R.id.iv_product_logo);
            Glide.with(context).clear(logoView);
            logoView.setImageDrawable(null);
        }
    }
}
