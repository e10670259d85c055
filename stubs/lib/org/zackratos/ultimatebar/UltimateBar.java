// Stand-in for org.zackratos.ultimatebar.UltimateBar of the UltimateBar library (not served by any
// registry). The app only constructs it and never styles a bar with it, so it changes nothing.
package org.zackratos.ultimatebar;

import android.app.Activity;

public class UltimateBar {

    public UltimateBar(Activity activity) {
    }
}
