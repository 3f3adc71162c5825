/*
 * Gives two static names for the default EventBus instance, so callers of either method register
 * on and post to the same bus.
 */
package bus;

import org.greenrobot.eventbus.EventBus;

/** 新版页面的事件总线，即 EventBus 的默认实例。 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
