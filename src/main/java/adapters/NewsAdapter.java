/*
 * Binds each product news message to a row of item_product_news with its title, content and send
 * time, plus an unread marker. LoadMoreModule lets the list fetch further pages.
 */
package adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnofen.agent.R;
import com.evnofen.agent.bean.ProductNewsBean;

/** 产品动态的行：标题（未读加标记）、内容、时间；可加载更多。 */
public class NewsAdapter extends BaseQuickAdapter<ProductNewsBean.DataDTO.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public NewsAdapter() {
        super(R.layout.item_product_news);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductNewsBean.DataDTO.ListDTO item) {
        // The unread marker is shown only when the read flag equals exactly "N". Any other value,
        // including null, hides it.
        holder.setText(R.id.tv_news_title, item.getMessageTitle())
                .setText(R.id.tv_news_content, item.getMessageContent())
                .setText(R.id.tv_news_time, item.getSendTime())
                .setGone(R.id.tv_news_unread, !"N".equals(item.getReadFlag()));
    }
}
