package cn.symenex.dealer.drugdealer;

import android.app.Application;
import android.view.WindowManager;

import java.io.File;

import org.xutils.x;

/**
 * The application: sets up xUtils (database, http, view injection) and the data-file folder at
 * start-up and keeps the window parameters of the floating scan button.
 */
public class App extends Application {
    // Whether the return scan keeps scanning after each code.
    public static boolean isContinueScan = false;
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // The scan screens write their data files into dataFile and expect it to exist.
        new File(getExternalFilesDir(""), "dataFile").mkdirs();
    }

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }
}
