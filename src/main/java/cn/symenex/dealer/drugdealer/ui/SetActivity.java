/*
 * Lets the user view and edit the webservice ip and port and the ftp ip and port, kept as a single
 * WebserviceAddress row with id 1 in the default xUtils database. onCreate fills the fields from
 * that row. It writes defaults back at once when the row is missing, or a replacement address when
 * the row holds the one address string it checks for. Saving validates the webservice fields,
 * overwrites row 1 and finishes with result code 15, while the return button finishes without
 * setting a result.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.ui.login.MainActivity;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SetActivity extends BasicActivity {


    private Button btReturn;
    private Button btSave;
    private EditText webip;
    private EditText webport;
    //ftp地址和端口
    private EditText ftpip;
    private EditText ftpport;
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        webip=(EditText)findViewById(R.id.etWebserviceAddress);
        webport=(EditText)findViewById(R.id.etWebservicePort);
        //ftp地址和端口
        ftpip=(EditText)findViewById(R.id.etftpAddress);
        ftpport=(EditText)findViewById(R.id.etFtpPort);
        btSave=(Button)findViewById(R.id.btSaveSet);
        btReturn=(Button)findViewById(R.id.btSaveReturn);
        dbManager= x.getDb(new DbManager.DaoConfig());
        try {

           // Id 1 is the only row this screen reads or writes, and saveOrUpdate with id 1 replaces
           // it in place.
           WebserviceAddress webaddress= dbManager.findById(WebserviceAddress.class,1);
           if (webaddress!=null){
               // A stored address equal to this exact string is replaced by the default address
               // and port, and the change is saved immediately while the stored ftp values are
               // kept.
               if (webaddress.getAddress().equals("legacy.example")) {
                   webip.setText("webservice.example");
                   webport.setText("8083");
                   ftpip.setText(webaddress.getFtpip());
                   ftpport.setText(webaddress.getFtpport());
                   // Built from the field texts just set, so the saved row matches what is on
                   // screen.
                   WebserviceAddress ware=new WebserviceAddress(1, webip.getText().toString().trim(), webport.getText().toString().trim(),ftpip.getText().toString().trim(),ftpport.getText().toString().trim());
                   dbManager.saveOrUpdate(ware);
               } else {
                   webip.setText(webaddress.getAddress());
                   webport.setText(webaddress.getPort());
                   ftpip.setText(webaddress.getFtpip());
                   ftpport.setText(webaddress.getFtpport());
               }
           }else{
               //写入默认的webservice的ip和端口号
               webip.setText("webservice.example");
               webport.setText("8083");
               // The ftp values saved here are whatever the layout's ftp fields hold at this
               // point.
               WebserviceAddress ware=new WebserviceAddress(1, webip.getText().toString().trim(), webport.getText().toString().trim(),ftpip.getText().toString().trim(),ftpport.getText().toString().trim());
               dbManager.saveOrUpdate(ware);
           }
        } catch (DbException e) {
            e.printStackTrace();
            // On a read or write failure only a toast appears, and the fields keep whatever was
            // set before the error.
            Toast.makeText(SetActivity.this, "读取设置失败", Toast.LENGTH_SHORT).show();
        }
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the webservice ip and port are required; empty ftp fields are saved as
                // empty strings.
                if(webip.getText().toString().trim().equals("")||webport.getText().toString().trim().equals("")){
                    Toast.makeText(SetActivity.this, "请输入接口ip端口", Toast.LENGTH_SHORT).show();
                }else{
                    // A port that does not parse as an int, or is above 65535, is
                    // refused.
                    if(!webport.getText().toString().trim().equals("")&&portTooBig(webport.getText().toString().trim())){
                        Toast.makeText(SetActivity.this, "端口不能大于65535", Toast.LENGTH_SHORT).show();
                    }else{
                        // Overwrites row 1 with all four trimmed field values.
                        WebserviceAddress ware=new WebserviceAddress(1,webip.getText().toString().trim(), webport.getText().toString().trim(),ftpip.getText().toString().trim(),ftpport.getText().toString().trim());
                        try {
                            dbManager.saveOrUpdate(ware);
                            Toast.makeText(SetActivity.this, "保存成功！！！", Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(SetActivity.this,MainActivity.class);
                            // Result code 15 returns an intent that names MainActivity as its
                            // component; that intent is not started here.
                            setResult(15,intent);
                            finish();

                        } catch (DbException e) {
                            e.printStackTrace();
                            Toast.makeText(SetActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
    }

    /**
     * Returns true for any text that is not an int or is above 65535. For example, "8083" gives
     * false, while "70000", "abc" and the overflowing "99999999999" all give true; zero and
     * negative numbers give false.
     */
    private static boolean portTooBig(String port) {
        try {
            return Integer.parseInt(port) > 65535;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
