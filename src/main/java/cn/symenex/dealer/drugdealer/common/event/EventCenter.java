package cn.symenex.dealer.drugdealer.common.event;

/**
 * The one event type posted through AppEventBus: an int code from EventBusCode and the values
 * passed with it.
 */
public class EventCenter {
    private int eventCode;
    private Object[] datas;

    public EventCenter(int eventCode) {
        this.eventCode = eventCode;
    }

    public EventCenter(int eventCode, Object... datas) {
        this.eventCode = eventCode;
        this.datas = datas;
    }

    public int getEventCode() {
        return eventCode;
    }

    /**
     * The first value posted, or null when the event was posted with none.
     */
    public Object getData() {
        if (datas == null || datas.length == 0) {
            return null;
        }
        return datas[0];
    }

    /**
     * All values posted, in order; null when the event was posted with none.
     */
    public Object[] getDatas() {
        return datas;
    }
}
