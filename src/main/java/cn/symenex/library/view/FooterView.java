/*
 * Callbacks a pull footer implements, from begin through progress, finishing and loading.
 */
package cn.symenex.library.view;

import android.view.View;

    public interface FooterView {
        View getView();

        void begin();

        void normal();

        void progress(float percent, float dy);

        void finishing(float percent, float dy);

        void loading();
    }
