package cn.symenex.dealer.drugdealer.http;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.xutils.x;

/**
 * 功能：网络工具类。It wraps the application context (set up by App through xUtils), so
 * callers can also hand it on as a Context, e.g. for a Toast.
 */
public class CheckNetWord extends ContextWrapper {

    public CheckNetWord() {
        super(x.app());
    }

    /**
     * 判断网络是否可用
     */
    public boolean checkNotWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
