/*
 * Holds the app's version number as a shared constant.
 */
package cn.symenex.dealer.drugdealer.http;

//APP版本号
public class Version {
    public static final Double versionCode=2.73;
}
