/*
 * Wraps one shared greenrobot EventBus. Each post turns an integer code and optional data into an
 * EventCenter, and subscribers register on the same bus.
 */
package cn.symenex.dealer.drugdealer.common.event;

import org.greenrobot.eventbus.EventBus;

public class AppEventBus {
    private static AppEventBus INSTANCE;
    //初始化EventBus
    private EventBus bus = EventBus.builder().logNoSubscriberMessages(false).build();

    public static AppEventBus getInstance(){
        if(INSTANCE == null){
            INSTANCE = new AppEventBus();
        }
        return INSTANCE;
    }

    /**
     * 注册
     * @param subscriber
     */
    public void register(Object subscriber){
        bus.register(subscriber);
    }

    /**
     * 反注册
     */
    public void unregister(Object subscriber){
        bus.unregister(subscriber);
    }

    /**
     * 判断是否注册
     * @param subscriber
     */
    public boolean isRegistered(Object subscriber){
        return bus.isRegistered(subscriber);
    }

    /**
     * 发布无参事件
     */
    public void post(int code){
        // A call such as post(3) binds here rather than to the varargs overload, because Java
        // prefers the fixed-arity match.
        bus.post(new EventCenter(code));
    }

    /**
     * 发布有参事件
     */
    public void post(int code, Object... data){
        bus.post(new EventCenter(code,data));
    }

    /**
     * 发布无参粘性事件
     */
    public void postSticky(int code){
        // EventBus keeps one sticky event per class, so each sticky post here replaces the
        // previous sticky EventCenter.
        bus.postSticky(new EventCenter(code));
    }

    /**
     * 移除粘性事件
     */
    public void removeSticky(Object data){
        bus.removeStickyEvent(data);
    }

    /**
     * 发布有参粘性事件
     */
    public void postSticky(int code, Object... data){
        bus.postSticky(new EventCenter(code,data));
    }

}
