/*
 * Shows product subtype names as horizontal chips. Each item's own selected flag drives both the
 * view's selected state and its text colour.
 */
package adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnofen.agent.R;
import com.evnofen.agent.bean.ProductSubType;

/** 产品小类的横向标签，选中的高亮。 */
public class SubTypeAdapter extends BaseQuickAdapter<ProductSubType.DataDTO, BaseViewHolder> {

    public SubTypeAdapter() {
        super(R.layout.item_sub_type);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductSubType.DataDTO item) {
        holder.setText(R.id.tv_sub_type, item.getProductSubTypeName());
        // Selection lives on the data items, not in the adapter, so callers change isSelected and
        // re-notify to move the highlight. Selected text is orange and the rest grey.
        holder.getView(R.id.tv_sub_type).setSelected(item.isSelected());
        holder.setTextColor(R.id.tv_sub_type, item.isSelected() ? 0xFFF68657 : 0xFF828282);
    }
}
