/*
 * Forwards to EventBusHelper.getDefault, so it returns the same default EventBus as that class.
 */
package bus;

import org.greenrobot.eventbus.EventBus;

/** 同 EventBusHelper：EventBus 的默认实例。 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static EventBus getDefault() {
        return EventBusHelper.getDefault();
    }
}
