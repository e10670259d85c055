/*
 * Integer codes handed to AppEventBus.post. Each value is distinct, so a receiver of the
 * EventCenter can tell the events apart.
 */
package cn.symenex.dealer.drugdealer.common.event;

public class EventBusCode {


    /**
     * 基本信息
     */
    public static final int REFRESH_BASIC_FRAGMENT = 1;

    /**
     * 单据流传框架更新
     */
    public static final int REFRESH_FLOWS_FRAGMENT = 2;

    /**
     * 基本信息更新
     */
    public static final int REFRESH_INFO_FRAGMENT = 3;

    /**
     * 详情页面更新
     */
    public static final int REFRESH_INFO_DEFAULT = 4;

}
