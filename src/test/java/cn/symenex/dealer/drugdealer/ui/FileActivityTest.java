/*
 * Uploads two data files through the UploadServerTest helpers and checks how FileActivity lists
 * them. One file's trace code is accepted and the other's is not found on the platform. The resend
 * button is then tried with nothing selected, with a finished file selected and with the pending
 * one selected. Finally the list is filtered by an end date chosen in the search popup. text()
 * reads one field of a freshly rendered row, and click() clears toasts first so that each
 * assertion sees only the toast from that click.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The uploaded data files as the server keeps them, and sending a failed one again. */
public class FileActivityTest extends UploadServerTest {

    /**
     * A null convertView makes the adapter build a new row, so the text reflects its data after a
     * failed resend too.
     */
    private static String text(ListView list, int row, int id) {
        View item = list.getAdapter().getView(row, null, list);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * The item click listener runs with no view, and both the position and the id equal the row.
     */
    private static void click(ListView list, int row) {
        ShadowToast.reset();
        list.performItemClick(null, row, row);
    }

    @Test
    public void listsTheFilesAndSendsOnlyAFailedOneAgain() throws Exception {
        signedIn();
        upload("In_Data_20240506090000.xml", "RK", "810000000001000000000011");
        // Its code is reported as not found, so this file is shown as 待处理 with the platform's
        // feedback.
        upload("Out_Data_20240506100000.xml", "CK", "999999999999999999999999");
        FileActivity activity = Robolectric.buildActivity(FileActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.llfileList);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("文件名：In_Data_20240506090000.xml", text(list, 0, R.id.tvfileitemName));
        assertEquals("上传状态：上传完成", text(list, 0, R.id.tvfileitemState));
        assertEquals("上传状态：待处理", text(list, 1, R.id.tvfileitemState));
        assertEquals("平台反馈结果：追溯码未在追溯平台找到：999999999999999999999999", text(list, 1, R.id.tvfileitemResult));

        activity.findViewById(R.id.btFileUp).performClick();
        // With no file selected the resend button refuses with this toast.
        assertEquals("没有要上传的！", ShadowToast.getTextOfLatestToast());
        click(list, 0);
        // A file whose state is 上传完成 cannot be selected.
        assertEquals("当前选择文件不能选择", ShadowToast.getTextOfLatestToast());
        click(list, 1);
        activity.findViewById(R.id.btFileUp).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // Resending the pending file fails again, and its state stays 待处理.
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
        assertEquals("上传状态：待处理", text(list, 1, R.id.tvfileitemState));

        // The search asks the server again for the chosen dates; none of the files is that old.
        activity.findViewById(R.id.ivFileSearch).performClick();
        // The search opens a PopupWindow, whose content view is taken from the application's
        // shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.etFileSearchEnd).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so (2020, 0, 31) is 31 January 2020, shown as
        // 2020-01-31.
        picker.updateDate(2020, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback, which writes the date into the popup field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020-01-31", ((TextView) popup.findViewById(R.id.etFileSearchEnd)).getText().toString());
        popup.findViewById(R.id.btFileSearch).performClick();
        await(() -> list.getAdapter().getCount() == 0);
    }
}
