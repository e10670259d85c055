/*
 * Static fields hold program-wide values. A write anywhere is seen by every reader, and unset
 * fields read null, or false for bool.
 */
package cn.symenex.dealer.drugdealer.domain;

import java.io.File;
import java.util.ArrayList;

public class Transmit {
    public static String jyqyId;//经营企业Id
    public static String zjyid;//加盟企业经营企业id
    public static String unitname;//加盟企业名称
    public static String userId;//用户Id
    public static String username;
    public static String phone;//用户手机号
    public static String province;//人事管理--》省
    public static ArrayList<String> custNameList;
    public static boolean bool;
    /**
     * Built once at class load; constructing the File does not touch the disk.
     */
    public static File dbPath = new File("data/data/cn.symenex.dealer.drugdealer.ui/databases");
    public static Address updateAddress;
    public static Invoice updateInvoice;

}
