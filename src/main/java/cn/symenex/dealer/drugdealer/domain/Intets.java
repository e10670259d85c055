/*
 * Android Application subclass whose one static int is shared by all code in the process.
 */
package cn.symenex.dealer.drugdealer.domain;

import android.app.Application;

public class Intets extends Application {
        public static   int id;
}
