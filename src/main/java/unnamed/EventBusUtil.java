package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus's default bus under the names the sources call.
 */
public class EventBusUtil {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
