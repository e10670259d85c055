package cn.symenex.dealer.drugdealer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 功能：运行时权限申请。checkPermissionAllGranted asks for whatever is missing and keeps the
 * callback; the activity must pass its onRequestPermissionsResult on to
 * {@link #onRequestPermissionsResult}, which answers that callback once.
 */
public class PermissionUtil {
    private static final int REQUEST_CODE = 0x701;

    /** 摄像头权限 */
    public static String[] cameraPermissions = {Manifest.permission.CAMERA};

    /**
     * 存储权限。Android 13 (API 33) and later never grant these to an app that targets them; the
     * screens only write to their own getExternalFilesDir, which needs no permission, so nothing
     * is asked there.
     */
    public static String[] storagePermissions = Build.VERSION.SDK_INT >= 33 ? new String[0]
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static Activity mActivity;
    private static OnPermissionResult mResult;

    public interface OnPermissionResult {
        /** 全部已授权 */
        void onGranted();

        /** 被拒绝，下次还可以再申请 */
        void onError();

        /** 被拒绝且勾选了“不再询问”，只能去设置页开启 */
        void onNoMore();
    }

    /**
     * 检查权限是否全部授予：已全部授予时直接回调 onGranted，否则向系统申请缺少的权限
     */
    public static void checkPermissionAllGranted(Activity activity, String[] permissions,
                                                 OnPermissionResult result) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            result.onGranted();
            return;
        }
        mActivity = activity;
        mResult = result;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * 处理申请结果。Results of other request codes, or with no pending request, are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (requestCode != REQUEST_CODE || mResult == null) {
            return;
        }
        Activity activity = mActivity;
        OnPermissionResult result = mResult;
        mActivity = null;
        mResult = null;
        // An interrupted request comes back with no results and counts as a refusal.
        if (grantResults.length == 0) {
            result.onError();
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    result.onError();
                } else {
                    result.onNoMore();
                }
                return;
            }
        }
        result.onGranted();
    }
}
