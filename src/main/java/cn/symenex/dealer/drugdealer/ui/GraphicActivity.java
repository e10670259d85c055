/*
 * Shows a congratulation message, parsed from a JSON "msg" intent extra, next to a bundled QR code
 * image, and lets the user share both. onCreate sets things up in a fixed order: WeChat helper,
 * storage permission request, Tencent instance, views, then the share button. The QR drawable is
 * written to external storage during view setup, and again once permission is granted. The QQ and
 * Qzone shares send that file's local path, while the WeChat shares decode the drawable directly.
 * The share button opens GraphicSharingView with getData's button list and mOnClickListener, which
 * dispatches by position.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.data.QQData;
import cn.symenex.dealer.drugdealer.utils.GraphicSharingView;
import cn.symenex.dealer.drugdealer.utils.WeChatShareUtil;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphicActivity extends AppCompatActivity {
    TextView tvTextInfo;
    TextView tvTextInfo1;
    ImageView ivGraphicBack;
    ImageView ivGraphicShare;
    /**
     * Set in onCreate before any click can happen; both WeChat cases in mOnClickListener depend on
     * it.
     */
    private WeChatShareUtil weChatShareUtil;
    /**
     * Folder under the external storage root; saveBitmap writes ICONNAME here and both QQ share
     * methods rebuild the same path, so these must stay in step.
     */
    private static final String PATH = "/cn.dealer/";
    private static final String ICONNAME = "qrcode.png";
    /**
     * Shared by verifyStoragePermissions and onRequestPermissionsResult; the result handler acts
     * only when the code matches.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Assigned in initView just before the first save; idToDrawable reads it, so no save may run
     * before that assignment.
     */
    private Context context;
    /**
     * Filled by getData in initView and handed to GraphicSharingView on each share click.
     */
    private List<Map<String,Object>> buttomData;
    //Tencent实例，用于QQ分享
    private Tencent mTencent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic);
        // Order matters: initView must run before myClick, because it looks up ivGraphicShare and
        // fills buttomData, which the share listener passes on.
        wxAPI();
        verifyStoragePermissions(this);
        createTencentInit();
        initView();
        myClick();
    }

    //微信
    private void wxAPI(){
        weChatShareUtil = WeChatShareUtil.getInstance(this);
    }
    /**
     * 检查Android6.0,写入文件的权限
     * @param activity activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Returns at once; the user's answer arrives later through onRequestPermissionsResult
            // with this request code.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Repeats the QR file write once permission is granted, since the attempt in initView may
        // have run without it; a denial or an empty result array leaves the file unwritten.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveDrawableById(R.drawable.qrcode, ICONNAME, Bitmap.CompressFormat.JPEG);
        }
    }

    private void initView() {
        tvTextInfo = (TextView) this.findViewById(R.id.tv_TextInfo);
        tvTextInfo1= (TextView) this.findViewById(R.id.tv_TextInfo1);
        ivGraphicBack = (ImageView) this.findViewById(R.id.ivGraphicBack);
        ivGraphicShare = (ImageView) this.findViewById(R.id.ivGraphicShare);

        //显示传递过来的数据
        try {
            // Without a msg extra both labels keep their layout text. Example:
            // {"codes":"A1","info":"x"} shows 恭喜A1 and x. If info is missing, the first label is
            // already set when JSONException is caught.
            if(getIntent().getStringExtra("msg") != null){
                JSONObject object = new JSONObject(getIntent().getStringExtra("msg"));
                tvTextInfo.setText("恭喜"+object.getString("codes"));
                tvTextInfo1.setText(object.getString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ivGraphicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphicActivity.this.finish();
            }
        });

        //将二维码转为Bitmap保存在本地
        context = GraphicActivity.this;
        // context must be set by this point because idToDrawable reads it; without permission the
        // write fails quietly and onRequestPermissionsResult repeats it.
        saveDrawableById(R.drawable.qrcode, ICONNAME, Bitmap.CompressFormat.JPEG);

        getData();
    }

    private void myClick(){
        ivGraphicShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new GraphicSharingView is built on every click and is given the raw msg extra,
                // which may be null.
                new GraphicSharingView(context, GraphicActivity.this.mOnClickListener,buttomData,getIntent().getStringExtra("msg"));
            }
        });
    }

    private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // flag stays true unless sharePics returns false, so the toast below appears only in
            // that case; when isSupportWX is false nothing is shared and no toast shows.
            boolean flag=true;
            Bitmap bmp;
            String codes = "";
            String info = "";
            // Dispatch is by position alone. 0 and 1 both share the QR drawable with the parsed
            // text to WeChat and differ only in sharePics' last argument (1 versus 0). 2 goes to
            // QQ friends, 3 to Qzone, and any other position does nothing.
            switch (position) {
                case 0:
                    if (weChatShareUtil.isSupportWX()) {
                        try {
                            // On a JSONException, codes and info keep whatever was set before the
                            // failure, possibly empty strings, and the share still goes ahead.
                            JSONObject object = new JSONObject(getIntent().getStringExtra("msg"));
                            codes = "恭喜"+object.getString("codes");
                            info = object.getString("info");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Decoded straight from resources, so the WeChat shares do not depend on
                        // the saved file.
                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode);
                        flag = weChatShareUtil.sharePics(bmp,codes,info,1);
                    }
                    break;
                case 1:
                    if (weChatShareUtil.isSupportWX()) {
                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode);
                        try {
                            JSONObject object = new JSONObject(getIntent().getStringExtra("msg"));
                            codes = "恭喜"+object.getString("codes");
                            info = object.getString("info");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        flag = weChatShareUtil.sharePics(bmp,codes,info,0);
                    }
                    break;
                case 2:
                    //调用分享到QQ好友的功能
                    onClickShareT();
                    break;
                case 3:
                    //调用分享到QQ空间的功能
                    shareToQzone();
                    break;
            }

            if (!flag){
                Toast.makeText(GraphicActivity.this,"没有检测到微信",Toast.LENGTH_SHORT).show();
            }
        }
    };

    public List<Map<String,Object>>getData(){

        // Rebuilt from scratch on every call, with one map per QQData.icon entry under the keys
        // "text" and "image", so iconName must be at least as long as icon.
        buttomData = new ArrayList<Map<String,Object>>();

        for(int i=0;i<QQData.icon.length;i++){
            Map<String,Object> map=new HashMap<String,Object>();
            map.put("text", QQData.iconName[i]);
            map.put("image", QQData.icon[i]);
            buttomData.add(map);
        }
        return buttomData;
    }

    private void createTencentInit(){
        //获取tencent实例
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /**
     * QQ图文分享
     */
    private void onClickShareTW(){
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "要分享的标题");
        params.putString("summary",  "要分享的摘要");
        params.putString("targetUrl",  "www.baidu.com");
        //图片地址
        params.putString("imageUrl","http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
        params.putString("appName",  "售药管家图文分享");
        String flage = "1111111111111";
        int cflag = Integer.parseInt(flage);
        params.putInt("cflag",cflag);

        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * QQ好友分享
     */
    private void onClickShareT(){
        // The image path only exists if saveBitmap managed to write it during initView or after the
        // storage permission was granted. Without a
        // msg extra, only the image path, req_type and cflag are sent.
        Log.d("二维码本地路径", new File(Environment.getExternalStorageDirectory() + PATH + ICONNAME).getPath());
        Bundle bundle = new Bundle();
        try {
            bundle.putString("imageLocalUrl", new File(Environment.getExternalStorageDirectory() + PATH + ICONNAME).getPath());
            // If parsing throws partway, keys already put stay in the bundle and the share still
            // proceeds.
            if(getIntent().getStringExtra("msg") != null){
                JSONObject object = new JSONObject(getIntent().getStringExtra("msg"));
                //应用名称
                bundle.putString("appName", "售药管家");
                //标题
                bundle.putString("title", "恭喜"+object.getString("codes"));
                //摘要
                bundle.putString("summary", object.getString("info"));
                //内容地址
                bundle.putString("targetUrl", "http://download.example:8081/app/%E5%94%AE%E8%8D%AF%E7%AE%A1%E5%AE%B62.0.apk");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Put after the try block, so req_type and cflag are sent on every path, including a JSON
        // failure.
        bundle.putInt("req_type", 6);
        int cflag = 2;
        bundle.putInt("cflag",cflag);
        mTencent.shareToQQ(this, bundle ,new BaseUiListener());
    }

    /**
     * 调用分享到空间
     */
    private void shareToQzone () {
        // The list holds the same local file path that is also sent as imageLocalUrl.
        final ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(new File(Environment.getExternalStorageDirectory() + PATH + ICONNAME).getPath());
        //分享图文消息到空间
        final Bundle params = new Bundle();
        try {
            //本地图片路径
            params.putString("imageLocalUrl", new File(Environment.getExternalStorageDirectory() + PATH + ICONNAME).getPath());
            // Without a msg extra only imageLocalUrl is sent; here req_type is stored as a string,
            // unlike the int used in onClickShareT.
            if(getIntent().getStringExtra("msg") != null){
                JSONObject object = new JSONObject(getIntent().getStringExtra("msg"));

                //分享类型
                params.putString("req_type", String.valueOf(1));
                //标题
                params.putString("title", "恭喜"+object.getString("codes"));
                //摘要
                params.putString("summary", object.getString("info"));
                //内容地址
                params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=cn.symenex.dealer.drugdealer");
                //分享图片
                params.putStringArrayList("imageUrl", imageUrls);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent whether or not parsing succeeded.
        mTencent.shareToQzone(GraphicActivity.this, params,new BaseUiListener());

    }

    /**
     * A fresh listener is made for each share call; completion goes to doComplete, and errors and
     * cancellation appear as short toasts.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {

            doComplete(response);

        }

        /**
         * Empty hook that a subclass can override to act on the response.
         */
        protected void doComplete(Object values) {

        }

        @Override
        public void onError(UiError e) {

            // Concatenates all three UiError fields; a null field appears as the text "null".
            Toast.makeText(GraphicActivity.this, "onError:"  + "code:" + e.errorCode + ", msg:"

                    + e.errorMessage + ", detail:" + e.errorDetail, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel() {

            Toast.makeText(GraphicActivity.this, "onCancel", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the SDK instance so it can report a pending share to its
        // listener; the null check covers results that arrive before createTencentInit has run.
        if (mTencent != null){
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * 保存到本地图片
     * @param drawableResId 应用内图片资源的id
     * @param name  生成的文件名
     * @param format  生成的文件格式
     */
    public void saveDrawableById(int drawableResId, String name, Bitmap.CompressFormat format) {

        // Chains resource lookup, conversion and file write; the resource must be a bitmap
        // drawable, because drawableToBitmap casts to BitmapDrawable.
        saveBitmap(drawableToBitmap(idToDrawable(drawableResId)), name, format);
    }


    public Drawable idToDrawable(int id) {

        return context.getResources().getDrawable(id);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable == null) {

            return null;
        }
        // Any drawable that is not a BitmapDrawable throws ClassCastException here.
        return ((BitmapDrawable) drawable).getBitmap();
    }


    public void saveBitmap(Bitmap bitmap, String name, Bitmap.CompressFormat format) {


        // Without mounted storage it shows a toast and returns without writing.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(this, "内存卡异常，请检查内存卡插入是否正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Target is the external storage root plus /cn.dealer/ plus name, the same path the QQ
        // share methods send.
        File file = new File(Environment.getExternalStorageDirectory() + PATH, name);
        // A missing file gets its parent folder created first; an existing file is deleted so it
        // is written again in full.
        if(!file.exists()) {
             file.getParentFile().mkdirs();
        }
        else if(file.exists())
        {
            file.delete();//如果存在文件，删除之前的文件
        }

        try {

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // bitmap must be non-null; quality 100 is the top of the 0 to 100 range.
            bitmap.compress(format, 100, fileOutputStream);
            fileOutputStream.close();

        } catch (IOException e) {

            // Write failures, such as missing storage permission, are only printed, and the caller
            // is not told.
            e.printStackTrace();
        }

    }
}
