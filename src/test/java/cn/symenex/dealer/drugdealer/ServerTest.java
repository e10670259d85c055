package cn.symenex.dealer.drugdealer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import stubserver.StubServer;

/**
 * Base of the tests that run a job against the stand-in server: the server on 127.0.0.1 and a
 * free port, the WebserviceAddress row and the SOAP setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, release());
        System.setProperty("drugdealer.soap", "http://127.0.0.1:" + server.port());
        db().saveOrUpdate(new WebserviceAddress(1, "127.0.0.1", String.valueOf(server.port()), "", ""));
    }

    /** What the server is started with after its port: a version number and its APK file, or nothing. */
    protected String[] release() throws Exception {
        return new String[0];
    }

    @After
    public void stopServer() throws Exception {
        db().close();
        server.stop();
    }

    protected static DbManager db() {
        return x.getDb(new DbManager.DaoConfig());
    }

    /** What a login as the README's first user leaves behind (see ui.login.MainActivity). */
    protected static void loggedIn() {
        Transmit.jyqyId = "10001";
        Transmit.zjyid = "";
        Transmit.unitname = "示例兽药经营部";
        Transmit.userId = "admin";
        Transmit.username = "管理员";
        Transmit.phone = "13800000000";
        Transmit.province = "";
        Transmit.bool = false;
        RuntimeEnvironment.getApplication().getSharedPreferences("user_pay_data", 0).edit()
                .putString("jyid", "10001").putString("userid", "admin").commit();
    }

    /** Runs the main looper until done answers true (the server's answer has been handled). */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer from the server");
    }

    /** The text of the app's own toast (util/CustomToastwindow), or "". */
    protected static String customToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tv_toast);
        return text == null ? "" : text.getText().toString();
    }
}
