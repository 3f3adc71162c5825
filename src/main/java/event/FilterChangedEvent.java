package event;

/** 筛选条件变了，产品页重画筛选图标。 */
public class FilterChangedEvent {
}
