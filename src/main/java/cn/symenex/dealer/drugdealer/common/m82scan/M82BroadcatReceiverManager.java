package cn.symenex.dealer.drugdealer.common.m82scan;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the m82 scan engine by broadcast. The engine answers with the broadcast
 * "com.android.decodewedge.decode_action" that the scan screens register for themselves.
 */
public class M82BroadcatReceiverManager {
    private static final String ACTION_START_DECODE = "com.android.decode.action.START_DECODE";
    private static final String ACTION_STOP_DECODE = "com.android.decode.action.STOP_DECODE";

    /**
     * 开始扫码：按下扫描键或扫描按钮时调用
     */
    public static void startNewDecode(Context context) {
        context.sendBroadcast(new Intent(ACTION_START_DECODE));
    }

    /**
     * 停止扫码：松开扫描键或扫描按钮时调用
     */
    public static void stopNewDecode(Context context) {
        context.sendBroadcast(new Intent(ACTION_STOP_DECODE));
    }
}
