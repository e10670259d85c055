// Stand-in for com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack of the GSYVideoPlayer library
// (not served by any registry).
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events for subclasses to override. This stand-in has no small floating window, so
 * onQuitSmallWidget is never called.
 */
public class GSYSampleCallBack {

    public void onQuitSmallWidget(String url, Object... objects) {
    }
}
