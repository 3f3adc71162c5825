/*
 * Binds each ranking entry to one row of item_billboard, filling rank, member, product, branch,
 * annual premium and payment period, while LoadMoreModule lets the list page in further results.
 * Callers swap in a page of data through V and switch item animation through R. Both methods hand
 * the work straight to the BaseQuickAdapter base, so the adapter keeps no state of its own.
 */
package adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnofen.agent.R;
import com.evnofen.agent.bean.BillboardListBean;

import java.util.List;

/** 出单排行榜的行：名次、出单人、产品、机构、年保费、缴费期；可加载更多。 */
public class BillboardAdapter extends BaseQuickAdapter<BillboardListBean.DataDTO.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public BillboardAdapter() {
        super(R.layout.item_billboard);
    }

    /** 是否开启条目动画 */
    public void R(boolean enable) {
        setAnimationEnable(enable);
    }

    /** 换成这一页的数据 */
    public void V(List<BillboardListBean.DataDTO.ListDTO> list) {
        setList(list);
    }

    @Override
    protected void convert(BaseViewHolder holder, BillboardListBean.DataDTO.ListDTO item) {
        // String.valueOf turns the rank into text before it reaches setText. The premium is
        // formatted to two decimals, so 1234.5 shows as 年保费 1234.50 元.
        holder.setText(R.id.tv_rank, String.valueOf(item.getRank()))
                .setText(R.id.tv_member_name, item.getMemberName())
                .setText(R.id.tv_product_name, item.getProductAbbrName())
                .setText(R.id.tv_branch_name, item.getBranchAbbrName())
                .setText(R.id.tv_annual_prem, String.format("年保费 %.2f 元", item.getAnnualPrem()))
                .setText(R.id.tv_payment_period, item.getPaymentPeriodDesc());
    }
}
