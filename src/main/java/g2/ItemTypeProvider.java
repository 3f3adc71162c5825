package g2;

/** 多种条目的类型（BaseQuickAdapter 的 MultiItemEntity）。 */
public interface ItemTypeProvider extends com.chad.library.adapter.base.entity.MultiItemEntity {
}
