/*
 * Runs a Honeywell camera decode view and handles each decode result. The barcode text is
 * URL-decoded, checked by getEncoding, cut to at most 24 characters and appended to data.
 * insCodeData then looks the code up in the outreftable table of sd. A code already stored is
 * taken back out of data and counted in scanIndex; a new code is inserted together with the id
 * captured in onCreate. The back key hands data to the caller with result code 1, so data ends up
 * holding only codes that were not yet stored.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Intets;
import cn.symenex.dealer.drugdealer.domain.StorageDate;
import cn.symenex.dealer.drugdealer.plugin.MyCustomPluginResultListener;

import com.honeywell.barcode.HSMDecodeComponent;
import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.barcode.HSMDecoder;
import com.honeywell.plugins.decode.DecodeResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.x;

public class DecodeComponentOutActivity extends Activity implements DecodeResultListener,MyCustomPluginResultListener {
    ArrayList<String> data;
    private DbManager dbManager;
    private EditText editTextDisplay;
    private HSMDecoder hsmDecoder;
    private HSMDecodeComponent decCom;
    private EditText et_ScanCodeRecord;
    /**
     * id is copied once from Intets.id in onCreate. Every row this activity inserts carries that
     * value, and later changes to Intets.id are not seen here.
     */
    private int id;
    private StorageDate sd;
    /**
     * Counts every decode callback, including codes that turn out to be duplicates.
     */
    private int scanCount = 0;
    /**
     * Shared between onHSMDecodeResult, getEncoding and insCodeData: getEncoding may overwrite it,
     * and insCodeData reads the final 24-character value from it.
     */
    private String barcodeDataTest = "";
    /**
     * Counts scans rejected because their code was already in outreftable.
     */
    private int scanIndex=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设定版面布局
        setContentView(R.layout.mydecodeactivity);
        dbManager = x.getDb(new DbManager.DaoConfig());
        decCom = (HSMDecodeComponent) findViewById(R.id.hsm_decodeComponent);
        data = new ArrayList<>();
        sd = new StorageDate(DecodeComponentOutActivity.this, "library.db", null, 1);
        editTextDisplay = (EditText) findViewById(R.id.editTextDisplay);
        editTextDisplay.setEnabled(false);
        editTextDisplay.setTextColor(Color.WHITE);
        hsmDecoder = HSMDecoder.getInstance(DecodeComponentOutActivity.this);

        id = Intets.id;
        et_ScanCodeRecord = (EditText) findViewById(R.id.et_ScanCodeRecord);

    }

    @Override
    public void onHSMDecodeResult(HSMDecodeResult[] hsmDecodeResults) {
        // Only the first entry of the result array is used; any further results from the same
        // decode are ignored.
        HSMDecodeResult hsmDecodeResult = hsmDecodeResults[0];
        String text = "Scan Count: " + (++scanCount) + "\n\n"
                + "onHSMDecodeResult\n"
                + "Data: " + hsmDecodeResult.getBarcodeData() + "\n"
                + "Symbology: " + hsmDecodeResult.getSymbology() + "\n"
                + "Length: " + hsmDecodeResult.getBarcodeDataLength() + "\n"
                + "Decode Time: " + hsmDecodeResult.getDecodeTime() + "ms";
        String barcodeData = null;
        try {
            // URL decoding turns %XX escapes and '+' into characters, so "A%20B+C" becomes "A B
            // C". A malformed escape such as "%G1" throws IllegalArgumentException, and the
            // trimmed raw text is kept instead.
            barcodeData = URLDecoder.decode(hsmDecodeResult.getBarcodeData().toString().trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            barcodeData = hsmDecodeResult.getBarcodeData().toString().trim();
        }
        barcodeDataTest = getEncoding(barcodeData);
        // getEncoding returns a charset name or an empty string when the text is kept unchanged.
        // Any other return value is a re-decoded string, and that string replaces the scanned
        // text.
        if (barcodeDataTest.equals("GB2312") || barcodeDataTest.equals("UTF-8")
                || barcodeDataTest.equals("GBK") || barcodeDataTest.isEmpty()) {
            barcodeDataTest = barcodeData;
        }
        Log.d("扫描出的码信息", barcodeDataTest);

        // Only the first 24 characters are kept. A shorter string is kept whole.
        barcodeDataTest = barcodeDataTest.substring(0, Math.min(24, barcodeDataTest.length()));//截取字符串
        Log.d("24位码", barcodeDataTest);
        // The count shown here is read before insCodeData runs, so it lags one behind when this
        // scan is accepted.
        editTextDisplay.setText("扫描数量：" + data.size());
        insCodeData();
    }

    @Override
    public void onCustomPluginResult(HSMDecodeResult[] hsmDecodeResults) {

        HSMDecodeResult hsmDecodeResult = hsmDecodeResults[0];
    }


    private void insCodeData() {
        // The code is appended first and removed again if the table already holds it. Only codes
        // seen for the first time stay in data.
        data.add(barcodeDataTest);
        if (data.size() >= 1) {
            // Single quotes are doubled so that a code containing ' stays inside the SQL string
            // literal. For example, A'B is queried as 'A''B'.
            Cursor cursor = sd.query("select * from outreftable where outencoding='" + barcodeDataTest.replace("'", "''") + "'");
            if (cursor.getCount() > 0) {
                data.remove(data.size() - 1);
                scanIndex++;
                et_ScanCodeRecord.setText("扫描数量：" + data.size());
                cursor.close();
            } else {
                cursor.close();
                // The inserted value is the entry just appended, which equals barcodeDataTest,
                // trimmed once more; the second column gets id.
                sd.inupdate("insert into outreftable(outencoding,outtid) values(?,?)", new Object[]{data.get(data.size() - 1).toString().trim(), id});
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("data", data);
            setResult(1, intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tries charsets in a fixed order: GB2312, ISO-8859-1, UTF-8, GBK. For each one it checks
     * whether encoding str to bytes and decoding back gives str unchanged. For GB2312, UTF-8 and
     * GBK a match returns the charset name. For ISO-8859-1 a match instead reads the same bytes as
     * UTF-8, stores the result in barcodeDataTest and returns it. For example, the characters
     * U+00C3 U+00A9 give the bytes C3 A9, which read as UTF-8 give é. Exceptions are swallowed,
     * and the next charset is tried.
     */
    public String getEncoding(String str) {
        String encode = "GB2312";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d("GB2312", "GB2312");
                return encode;
            }
        } catch (Exception e) {
        }
        encode = "ISO-8859-1";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d("ISO-8859-1", "ISO-8859-1");
                barcodeDataTest = new String(str.getBytes(encode), "UTF-8");
                return barcodeDataTest;
            }
        } catch (Exception e) {
        }
        encode = "UTF-8";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d("UTF-8", "UTF-8");
                return encode;
            }
        } catch (Exception e) {
        }
        encode = "GBK";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d("GBK", "GBK");
                return encode;
            }
        } catch (Exception e) {
        }
        // An empty result means no charset round-tripped; the caller then keeps the decoded text
        // as it was.
        return "";
    }


}
