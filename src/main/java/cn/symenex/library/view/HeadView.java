/*
 * The same callbacks as FooterView, implemented by the header view instead.
 */
package cn.symenex.library.view;

import android.view.View;

public interface HeadView {
    View getView();
    void begin();
    void normal();
    void progress(float percent, float dy);
    void finishing(float percent, float dy);
    void loading();
}
