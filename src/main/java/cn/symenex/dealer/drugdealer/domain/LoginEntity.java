/*
 * Serializable holder of one flag that starts false and changes only through setShowPp.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.Serializable;

public class LoginEntity implements Serializable {
    private boolean isShowPp=false;
    public boolean isShowPp() {
        return isShowPp;
    }
    public void setShowPp(boolean showPp) {
        isShowPp = showPp;
    }
}
