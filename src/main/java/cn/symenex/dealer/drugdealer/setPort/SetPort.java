/*
 * Activity for editing two address/port pairs that are stored together as the FtpService row with
 * id 1. onCreate runs init, then click. init binds the views and loads row 1 into the fields,
 * seeding the row with a default address and port if it is missing; click wires the buttons.
 * Confirm validates all four fields and saves them back to row 1; cancel closes the screen without
 * saving.
 */
package cn.symenex.dealer.drugdealer.setPort;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ftp.FtpService;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SetPort extends AppCompatActivity {
    private Button btConfig;
    private Button btCancel;
    private EditText etIp;
    private EditText etPort;
    private EditText etIp1;
    private EditText etPort1;
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_port);
        // init must run before click, because the listeners are set on button fields that init
        // assigns; the other order would throw a NullPointerException.
        init();
        click();
    }

    private void click() {
        btConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field must be non-blank after trimming; otherwise the else branch shows
                // the required-fields toast and nothing is validated or saved.
                if (!etIp.getText().toString().trim().equals("") && !etPort.getText().toString().trim().equals("") && !etIp1.getText().toString().trim().equals("") && !etPort1.getText().toString().trim().equals("")){
                    int port;
                    try {
                        // A non-numeric port such as 80a shows the format toast and returns; the
                        // check below then rejects values above 65535, for example 70000.
                        port = Integer.parseInt(etPort.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(SetPort.this,"端口输入格式错误，请核对！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (port > 65535){
                        Toast.makeText(SetPort.this,"端口不能大于65535",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String ip = etIp.getText().toString().trim();
                    // Only the number of dot-separated parts is checked: a.b.c.d passes with 4,
                    // a.b.c fails with 3, and since split drops trailing empty parts a.b.c. also
                    // fails.
                    if (ip.split("\\.").length != 4){
                        Toast.makeText(SetPort.this,"IP输入格式错误，请核对！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The first check already required this field to be non-blank, so this port
                    // validation runs on every save and mirrors the one above.
                    if (!etPort1.getText().toString().trim().equals("")){
                        int ftpPort;
                        try {
                            ftpPort = Integer.parseInt(etPort1.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(SetPort.this,"端口输入格式错误，请核对！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (ftpPort > 65535){
                            Toast.makeText(SetPort.this,"端口不能大于65535",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (!etIp1.getText().toString().trim().equals("")){
                        String ftpIp = etIp1.getText().toString().trim();
                        if (ftpIp.split("\\.").length != 4){
                            Toast.makeText(SetPort.this,"IP输入格式错误，请核对！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    FtpService ftpService = null;
                    try {
                        // Id 1 makes saveOrUpdate overwrite the same row that init reads back, so
                        // each save replaces the previous values.
                        ftpService = new FtpService(1, etIp.getText().toString().trim(), etPort.getText().toString().trim(),
                                etIp1.getText().toString().trim(),etPort1.getText().toString().trim());
                        dbManager.saveOrUpdate(ftpService);
                        Toast.makeText(SetPort.this,"保存成功！！！",Toast.LENGTH_SHORT).show();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(SetPort.this,"所有选项必填",Toast.LENGTH_SHORT).show();
                }

            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void init() {
        btConfig = (Button) findViewById(R.id.btPortConfirm);
        btCancel = (Button) findViewById(R.id.btPortCancel);
        etIp = (EditText) findViewById(R.id.etIp);
        etPort = (EditText) findViewById(R.id.etPort);
        etIp1 = (EditText) findViewById(R.id.etIp1);
        etPort1 = (EditText) findViewById(R.id.etPort1);
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        dbManager = x.getDb(daoConfig);
        try {
            FtpService ftpService = dbManager.findById(FtpService.class,1);
            if (ftpService != null) {
                // A stored but empty first address is replaced on screen by the default address
                // and port, while the second pair is shown exactly as stored.
                if (!ftpService.getAddress().equals("")) {
                    etIp.setText(ftpService.getAddress());
                    etPort.setText(ftpService.getPort());
                }else {
                    etIp.setText("203.0.113.10");
                    etPort.setText("8081");
                }
                etIp1.setText(ftpService.getFtpip());
                etPort1.setText(ftpService.getFtpport());
            }else{
                etIp.setText("203.0.113.10");
                etPort.setText("8081");
                // Seeds row 1 with the defaults and a blank second pair, so later loads take the
                // branch above.
                ftpService = new FtpService(1, "203.0.113.10", "8081", "","");
                dbManager.saveOrUpdate(ftpService);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
