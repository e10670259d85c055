package cn.symenex.dealer.drugdealer.ui;

import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.utils.StorageDate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Base of the trace-code upload tests: what the stand-in server holds of the uploaded files. */
public abstract class UploadServerTest extends ServerTest {

    /** Lets MediaPlayer.create play the scan screens' sounds (res/raw), as a device does. */
    @Before
    public void playableSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** loggedIn() with the rest that the login keeps for the scan screens (MainActivity.saveUser). */
    protected static void signedIn() throws Exception {
        loggedIn();
        Drugs drugs = new Drugs();
        drugs.setId(Transmit.username);
        drugs.setUnitWhat(Transmit.unitname);
        db().saveOrUpdate(drugs);
        StorageDate.name = Transmit.jyqyId + ".db";
    }

    /** The enterprise bound to its Zhejiang platform account, as the next login reports it. */
    protected static void boundToZhejiang() throws Exception {
        RetrofitHttp.getRetrofit(new OkHttpClient()).zjptlogin("10001", "zj0001", "zjpwd").execute();
        Transmit.zjyid = "ZJ10001";
        Transmit.province = "浙江省";
    }

    /** The logged-in user's uploaded files, as the server lists them (fileFunction/queryAppFile). */
    protected JSONArray serverFiles() throws Exception {
        String form = "page=1&rows=9999&qyid=" + Transmit.jyqyId + "&phone=" + Transmit.phone;
        return new JSONObject(post("fileFunction/queryAppFile", "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8)))
                .getJSONArray("rows");
    }

    /** Uploads a data file with the codes in one Batch, as the scan screens do (fileFunction/fileUpload). */
    protected void upload(String fileName, String datasort, String... codes) throws Exception {
        StringBuilder xml = new StringBuilder("<DataList dataType=\"wareHouseIn\"><Product><Batch operator=\"张三\" oprDate=\"2024-05-06\">");
        for (String code : codes) {
            xml.append("<Data code=\"").append(code).append("\"/>");
        }
        xml.append("</Batch></Product></DataList>");
        String b = "----upload";
        String head = "--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n\r\n";
        String tail = "\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"datasort\"\r\n\r\n" + datasort
                + field(b, "qyid", Transmit.jyqyId) + field(b, "phone", Transmit.phone) + field(b, "czy", Transmit.username)
                + "\r\n--" + b + "--\r\n";
        post("fileFunction/fileUpload", "multipart/form-data; boundary=" + b, (head + xml + tail).getBytes(StandardCharsets.UTF_8));
    }

    private static String field(String boundary, String name, String value) {
        return "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value;
    }

    private String post(String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/medicine/rest/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
        }
        return new String(text.toByteArray(), StandardCharsets.UTF_8);
    }
}
