/*
 * Runs the first screen in a fixed order. onCreate wires the three buttons, then reads a
 * LoginEntity from the login_entity file: with consent recorded it goes straight to checkVersion,
 * otherwise a privacy dialog either stores consent and then checks, or closes the app.
 * checkVersion asks the server in the background and offers downloadApk, which shows progress and
 * hands the APK to the system installer. login sends phone, password and device key, fills the
 * static Transmit fields, has saveUser keep them in preferences and the database, then opens
 * region entry or the main screen. offlineLogin rebuilds Transmit from those saved rows, so it
 * works only after an online login of the same phone.
 */
package cn.symenex.dealer.drugdealer.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.fenterex.baselibrary.GetDeviceIdUtil;
import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.common.dialog.PrivacyPolicyDialog;
import cn.symenex.dealer.drugdealer.common.dialog.UpdateDownDialog;
import cn.symenex.dealer.drugdealer.common.dialog.VersionUpdateDialog;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.LoginEntity;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.TransmitEntity;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.http.Version;
import cn.symenex.dealer.drugdealer.ui.EnterProvinceActivity;
import cn.symenex.dealer.drugdealer.ui.SetActivity;
import cn.symenex.dealer.drugdealer.ui.home.InterfaceMain;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.utils.ProgressDialogUtils;
import cn.symenex.dealer.drugdealer.utils.StorageDate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.fenmenix.http.HttpDownload;
import org.fenmenix.http.HttpDownloader;
import org.fenmenix.utils.FileUtils;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

import retrofit2.Callback;

/**
 * The launcher: privacy consent on first start, the version check, then login by phone and
 * password (online through the server, or offline with the data of the last online login).
 */
public class MainActivity extends BasicActivity {

    private EditText etLoginPhone;
    private EditText etLoginPwd;
    private Button btLogin;
    private Button btLoginOffline;
    private Button btLoginSet;
    /**
     * Database opened with a default DaoConfig; saveUser writes and offlineLogin reads the Drugs
     * and TransmitEntity tables through it.
     */
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etLoginPhone = findViewById(R.id.etLoginPhone);
        etLoginPwd = findViewById(R.id.etLoginPwd);
        btLogin = findViewById(R.id.btLogin);
        btLoginOffline = findViewById(R.id.btLoginOffline);
        btLoginSet = findViewById(R.id.btLoginSet);
        dbManager = x.getDb(new DbManager.DaoConfig());

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        btLoginOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineLogin();
            }
        });
        btLoginSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings with request code 15; onActivityResult looks only at the result
                // code.
                startActivityForResult(new Intent(MainActivity.this, SetActivity.class), 15);
            }
        });

        // The consent is asked once; it is kept in a file as LoginEntity.
        final File ppFile = new File(getFilesDir(), "login_entity");
        LoginEntity loginEntity = new LoginEntity();
        // Any failure to read, such as no file yet on first start, is swallowed and leaves the
        // newly built entity in place.
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(ppFile));
            loginEntity = (LoginEntity) in.readObject();
            in.close();
        } catch (Exception e) {
        }
        // With consent recorded the dialog is never built; the return skips it.
        if (loginEntity.isShowPp()) {
            checkVersion();
            return;
        }
        PrivacyPolicyDialog dialog = PrivacyPolicyDialog.getInstance(this);
        dialog.setDialogClicklistener(new PrivacyPolicyDialog.DialogListener() {
            @Override
            public void onNext(View view, String text, PrivacyPolicyDialog privacyDialog) {
                // Only the consent flag is written, replacing the whole file; a failed write is
                // only logged and checkVersion still runs.
                LoginEntity agreed = new LoginEntity();
                agreed.setShowPp(true);
                try {
                    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ppFile));
                    out.writeObject(agreed);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkVersion();
            }

            @Override
            public void onCancel(View view, String text, PrivacyPolicyDialog privacyDialog) {
                // Refusing closes the screen with no version check and no login.
                finish();
            }
        });
        dialog.showDialog();
    }

    /**
     * Asks the server for the newest version; a newer one is offered for download.
     */
    private void checkVersion() {
        // Asynchronous, and nothing waits for it, so the login buttons work meanwhile; a failed
        // request or an empty body ends silently.
        RetrofitHttp.getRetrofit(new OkHttpClient()).newone().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        return;
                    }
                    JSONObject jo = new JSONObject(response.body().string());
                    // Compared as a double: server 5 with local 5 returns, server 6 offers the
                    // update. A missing key throws and is logged by the catch below.
                    if (jo.getDouble("versionCode") <= Version.versionCode) {
                        return;
                    }
                    // The url field is a path appended to BASE_SERVICE_URL.
                    final String url = RetrofitHttp.BASE_SERVICE_URL + jo.getString("url");
                    VersionUpdateDialog dialog = VersionUpdateDialog.getInstance(MainActivity.this);
                    // The raw versionCode text follows V, so 6 is shown as V6.
                    dialog.setVersionContent("V" + jo.getString("versionCode"))
                            .setContent(jo.getString("content"))
                            .setOkContent("立即更新")
                            .setCancelContent("以后再说");
                    dialog.setDialogClicklistener(new VersionUpdateDialog.DialogListener() {
                        @Override
                        public void onNext(View view, String text, VersionUpdateDialog VersionUpdateDialog) {
                            downloadApk(url);
                        }

                        // Postponing only closes the dialog; since checkVersion runs on every
                        // start after consent, the offer returns next time.
                        @Override
                        public void onCancel(View view, String text, VersionUpdateDialog VersionUpdateDialog) {
                        }
                    });
                    dialog.showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    private void downloadApk(String url) {
        final UpdateDownDialog downDialog = UpdateDownDialog.getInstance(this);
        downDialog.setTitleContent("正在下载新版本");
        downDialog.showDialog();
        // The APK goes to the app's external files directory, which getUriForFile below needs
        // among the provider's paths.
        new HttpDownloader(this).download(url, FileUtils.FileType.APK, getExternalFilesDir("").getAbsolutePath(),
                new HttpDownload.HttpDownloadListener() {
                    @Override
                    public void onStatus(int fileSize, String fileName) {
                        // The reported size becomes the bar's maximum, and onProgress moves the
                        // bar toward it.
                        downDialog.setMax(fileSize);
                    }

                    @Override
                    public void onProgress(int downloaded) {
                        downDialog.setProgress(downloaded);
                    }

                    @Override
                    public void onFinish(File file) {
                        downDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The APK is passed as a content URI from the provider named after the
                        // package plus ".fileprovider"; the read grant lets the installer open it.
                        intent.setDataAndType(FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String error) {
                        // The progress dialog is closed on failure too, and the error text is
                        // shown after the prefix.
                        downDialog.dismiss();
                        Toast.makeText(context, "下载失败：" + error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void login() {
        final String phone = etLoginPhone.getText().toString().trim();
        // Both values are trimmed, so input of only spaces counts as empty.
        String pwd = etLoginPwd.getText().toString().trim();
        if (phone.equals("") || pwd.equals("")) {
            Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The device key defaults to empty; a failed or null read still logs in and sends an empty
        // string.
        String mac = "";
        try {
            mac = GetDeviceIdUtil.readKey(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each callback hides it as its first step, so every outcome closes it.
        ProgressDialogUtils.showLoading(context, "正在登录，请稍候...");
        RetrofitHttp.getRetrofit(new OkHttpClient()).check(phone, pwd, mac == null ? "" : mac)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        ProgressDialogUtils.hideLoading();
                        try {
                            // An empty body is reported as a server address problem, since the
                            // address is set on the settings screen.
                            if (response.body() == null) {
                                Toast.makeText(context, "登录失败，请检查服务器地址", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONObject jo = new JSONObject(response.body().string());
                            // Any code other than 0 is a refusal, and the server's mess text is
                            // shown as it stands.
                            if (jo.getInt("code") != 0) {
                                Toast.makeText(context, jo.getString("mess"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Later screens read these static fields; bool is false for an online
                            // login, while offlineLogin sets it to true.
                            Transmit.jyqyId = jo.getString("jyid");
                            Transmit.zjyid = jo.getString("zjyid");
                            Transmit.unitname = jo.getString("unitname");
                            Transmit.userId = jo.getString("userid");
                            Transmit.username = jo.getString("username");
                            Transmit.phone = phone;
                            Transmit.province = jo.getString("province");
                            Transmit.bool = false;
                            // saveUser may throw on a database error; the catch below then shows
                            // the generic failure, with the Transmit fields already set.
                            saveUser();
                            // An empty regionid leads to region entry with request code 31 and
                            // keeps this screen open; any other value replaces it with the main
                            // screen.
                            if (jo.getString("regionid").equals("")) {
                                Intent intent = new Intent(MainActivity.this, EnterProvinceActivity.class);
                                intent.putExtra("zjyid", Transmit.zjyid);
                                startActivityForResult(intent, 31);
                            } else {
                                startActivity(new Intent(MainActivity.this, Interface_Main.class));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ProgressDialogUtils.hideLoading();
                        Toast.makeText(context, "网络连接失败，请检查服务器地址", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Keeps what the other screens read: the user_pay_data preferences, the Drugs and
     * TransmitEntity rows (also used by the offline login) and the return database's name.
     */
    private void saveUser() throws Exception {
        // commit writes synchronously, so jyid and userid are stored before any next screen opens.
        SharedPreferences.Editor editor = getSharedPreferences("user_pay_data", MODE_PRIVATE).edit();
        editor.putString("jyid", Transmit.jyqyId);
        editor.putString("userid", Transmit.userId);
        editor.commit();
        // Each table is cleared before its save, so it holds only the last online login, and
        // offlineLogin reads the first row of each.
        dbManager.delete(Drugs.class);
        Drugs drugs = new Drugs();
        // The username goes into the id and the unit name into unitWhat; offlineLogin reads them
        // back from the same fields.
        drugs.setId(Transmit.username);
        drugs.setUnitWhat(Transmit.unitname);
        dbManager.save(drugs);
        dbManager.delete(TransmitEntity.class);
        TransmitEntity entity = new TransmitEntity();
        entity.setJyqyId(Transmit.jyqyId);
        entity.setPhone(Transmit.phone);
        entity.setUserId(Transmit.userId);
        dbManager.save(entity);
        // The name comes from the jyid: 1024 gives 1024.db. offlineLogin sets it the same way, so
        // both logins use one file.
        StorageDate.name = Transmit.jyqyId + ".db";
    }

    /**
     * Without the server only collection works; it needs the data of an earlier online login of
     * the same phone.
     */
    private void offlineLogin() {
        // Only the phone is checked offline; the password field is not read.
        String phone = etLoginPhone.getText().toString().trim();
        if (phone.equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // These are the rows that saveUser wrote.
            List<TransmitEntity> entities = dbManager.findAll(TransmitEntity.class);
            List<Drugs> drugs = dbManager.findAll(Drugs.class);
            // A missing list, or a phone other than the stored one, stops here with a request to
            // log in online once.
            if (entities == null || drugs == null || !phone.equals(entities.get(0).getPhone())) {
                Toast.makeText(this, "请先联网登录一次", Toast.LENGTH_SHORT).show();
                return;
            }
            Transmit.jyqyId = entities.get(0).getJyqyId();
            Transmit.userId = entities.get(0).getUserId();
            Transmit.phone = phone;
            Transmit.username = drugs.get(0).getId();
            Transmit.unitname = drugs.get(0).getUnitWhat();
            // Offline there is no province; bool is true and InterfaceMain opens instead of
            // Interface_Main.
            Transmit.province = "";
            Transmit.bool = true;
            StorageDate.name = Transmit.jyqyId + ".db";
            startActivity(new Intent(this, InterfaceMain.class));
            finish();
        } catch (Exception e) {
            // A database error is only logged, with no message, and the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 15 reports a saved server address and 31 a missing region; any other
        // code shows nothing.
        if (resultCode == 15) {
            Toast.makeText(this, "服务器地址已保存", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 31) {
            Toast.makeText(this, "未登记所在地区，请重新登录", Toast.LENGTH_SHORT).show();
        }
    }
}
