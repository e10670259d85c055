// Stand-in for com.shuyu.gsyvideoplayer.utils.OrientationUtils of the GSYVideoPlayer library (not
// served by any registry). The app only declares a field of this type.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
