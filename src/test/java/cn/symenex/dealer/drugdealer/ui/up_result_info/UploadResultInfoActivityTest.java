/*
 * Uploads two one-code files, one RK and one CK, straight to the local server's upload endpoint.
 * It then opens the statistics screen and checks the counts for its default range and for an
 * earlier one. The form sends today's date as czrq, so the default range is expected to include
 * both uploads and a range in an earlier year neither.
 */
package cn.symenex.dealer.drugdealer.ui.up_result_info;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The counts of the trace-code files uploaded in a date range (getStatisticsCount). */
public class UploadResultInfoActivityTest extends ServerTest {

    /** Uploads a data file of one code today, as the in/out collection screens do. */
    private void upload(String datasort, String code) throws Exception {
        // The part is named after the datasort, e.g. RK.xml. The form fields carry the enterprise,
        // phone, operator and today's date; the XML's own oprDate is a fixed value, not today's.
        String xml = "<DataList><Batch operator=\"管理员\" oprDate=\"2024-02-01\" toUnit=\"\" toProvince=\"江苏省\">"
                + "<Data code=\"" + code + "\"/></Batch></DataList>";
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", datasort + ".xml", RequestBody.create(MediaType.parse("text/xml"), xml))
                .addFormDataPart("datasort", datasort).addFormDataPart("qyid", "10001")
                .addFormDataPart("phone", "13800000000").addFormDataPart("czy", "管理员")
                .addFormDataPart("czrq", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).build();
        // The response body is closed to release the connection; the reply itself is not checked.
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/medicine/rest/fileFunction/fileUpload").post(body).build())
                .execute().body().close();
    }

    private String text(UploadResultInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFilesUploadedInTheRangeAndTheFailedOnes() throws Exception {
        loggedIn();
        upload("RK", "810000000001000000000011");
        // The two uploads use different codes. The screen is expected to count one outbound file
        // and one failure.
        upload("CK", "810000000001999999999999");
        final UploadResultInfoActivity activity = Robolectric.buildActivity(UploadResultInfoActivity.class).setup().get();
        // The counts load asynchronously, so the wait ends once the inbound label contains a 1.
        await(() -> text(activity, R.id.tvUpResultRk).contains("1"));
        assertEquals("入库上传：1", text(activity, R.id.tvUpResultRk));
        assertEquals("出库上传：1", text(activity, R.id.tvUpResultCk));
        assertEquals("退货上传：0", text(activity, R.id.tvUpResultTk));
        assertEquals("上传失败：1", text(activity, R.id.tvUpResultFail));

        // A range before the uploads counts none of them.
        ((EditText) activity.findViewById(R.id.etUpResultStart)).setText("2020-01-01");
        ((EditText) activity.findViewById(R.id.etUpResultEnd)).setText("2020-01-31");
        activity.findViewById(R.id.btUpResultQuery).performClick();
        // After the new query, the wait ends once the inbound label ends in 0, and then the other
        // labels are checked.
        await(() -> text(activity, R.id.tvUpResultRk).endsWith("0"));
        assertEquals("出库上传：0", text(activity, R.id.tvUpResultCk));
        assertEquals("上传失败：0", text(activity, R.id.tvUpResultFail));
    }
}
