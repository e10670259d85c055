/*
 * Static share settings: an app id constant, plus four share labels and four drawable ids held in
 * two arrays of equal length.
 */
package cn.symenex.dealer.drugdealer.data;

import cn.symenex.dealer.drugdealer.R;

public class QQData {
    public static final String APPID = "YOUR_QQ_APP_ID";
    public static String [] iconName = {"朋友圈", "微信好友", "QQ好友", "QQ空间"};

    public static int[] icon = {R.drawable.wx_friends,R.drawable.wx_space, R.drawable.qq_friends,R.drawable.qq_space};
}
