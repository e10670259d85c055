/*
 * Shows the user's delivery addresses as a single-selection list and lets the user add, edit or
 * delete one. onCreate builds the views, attaches the listeners, then calls getAddress, which
 * fetches the list for Transmit.phone, parses the JSON array into Address objects and swaps it
 * into data. MyAdapter reads data on every redraw. The selected row is kept in index, which the
 * row click, the row checkbox and the update and delete buttons all share; -1 means nothing is
 * selected. Editing hands the chosen Address over through the static Transmit.updateAddress, and
 * any result code 2 from the add or update screen triggers a reload.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Address;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.utils.ProgressDialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenmenix.activity.BaseActivity;

import retrofit2.Callback;

public class AddressActivity extends BaseActivity {

    private ListView lvAddress;
    private ImageView btAddressExit;
    private TextView tvAddressUpdate, tvAddressAdd, tvAddressDelete;


    private MyAdapter myAdapter;
    /**
     * A successful load replaces this list wholesale; only a successful delete changes it in
     * place. The adapter reads this field on each call, so after a reassignment
     * notifyDataSetChanged is enough to show the new contents.
     */
    private List<Address> data;


    /**
     * Position in data of the selected row, or -1 for none. It is reset to -1 on every load and
     * after a successful delete, so an old position never points at a different or missing entry.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        // init must run first: onClick attaches listeners to the views init looks up, and
        // getAddress calls notifyDataSetChanged on the adapter init creates.
        init();
        onClick();

        getAddress();
    }


    private void init() {
        // data is created before the adapter is attached, because getCount reads data.size() as
        // soon as the list is laid out.
        data = new ArrayList<Address>();
        myAdapter = new MyAdapter();

        tvAddressAdd = (TextView) findViewById(R.id.tvAddressAdd);
        tvAddressUpdate = (TextView) findViewById(R.id.tvAddressUpdate);
        lvAddress = (ListView) findViewById(R.id.lvAddress);
        lvAddress.setAdapter(myAdapter);
        btAddressExit = (ImageView) findViewById(R.id.btAddressExit);
        tvAddressDelete = (TextView) findViewById(R.id.tvAddressDelete);
    }

    private void onClick() {
        tvAddressUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Update and delete both act on data.get(index), so without this guard a -1 index
                // would throw.
                if (index == -1) {
                    Toast.makeText(context, "请先选中一条数据！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The selected Address reaches UpdateAddressActivity through this static field
                // rather than the intent. Request code 1 is not checked later; only the result
                // code decides whether to reload.
                Transmit.updateAddress = data.get(index);

                Intent intent = new Intent(AddressActivity.this, UpdateAddressActivity.class);
                startActivityForResult(intent, 1);
            }
        });


        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A row tap only records the selection. The redraw then makes getView check that
                // row's box and clear all the others.
                index = position;
                myAdapter.notifyDataSetChanged();
            }
        });

        btAddressExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, this exit finishes without setting a result.
                finish();
            }
        });


        tvAddressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        tvAddressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (index == -1) {
                    Toast.makeText(context, "请先选中一条数据！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog cannot be dismissed by tapping outside it, so the user must choose.
                // Cancel has a null listener and just closes the dialog.
                new AlertDialog.Builder(AddressActivity.this)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage("是否删除？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ProgressDialogUtils.showLoading(context, "正在删除，请稍后...");


                                // Each request builds its own OkHttpClient with an interceptor
                                // that logs the request URL, the request body and the response
                                // headers before passing the response on unchanged.
                                OkHttpClient.Builder b = new OkHttpClient.Builder();
                                b.addInterceptor(new Interceptor() {
                                    @Override
                                    public Response intercept(Chain chain) throws IOException {
                                        Request request = chain.request();


                                        Log.d("zzz 删除收货地址信息", "request网址-----》" + request.url().toString().trim());
                                        Log.d("zzz 删除收货地址信息", "request====" + request.body().toString().trim());

                                        Response proceed = chain.proceed(request);


                                        Log.d("zzz 删除收货地址信息", "proceed====" + proceed.headers().toString().trim());
                                        return proceed;
                                    }
                                });

                                // The id of the selected entry is read when the user confirms and
                                // is sent to the delete endpoint.
                                RetrofitHttp.getRetrofit(b.build())
                                        .deleteAddress(data.get(index).getId())
                                        .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(retrofit2.Response<ResponseBody> response) {

                                        try {


                                            if (response.body() == null) {
                                                ProgressDialogUtils.hideLoading();
                                                Toast.makeText(AddressActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            // The response body can be read only once, so it is
                                            // turned into a string here and reused for both
                                            // logging and parsing.
                                            String s = response.body().string().toString().trim();
                                            Log.d("zzz 收货地址接口返回", s);

                                            // The delete endpoint answers with a JSON object. A
                                            // code of 0 removes the entry locally and clears the
                                            // selection instead of reloading; any other code
                                            // leaves the list unchanged. A missing code field
                                            // throws and is handled by the catch below.
                                            JSONObject obj = new JSONObject(s);
                                            int code = obj.getInt("code");
                                            if (code == 0) {
                                                data.remove(index);
                                                index = -1;
                                            } else {
                                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                            }
                                            ProgressDialogUtils.hideLoading();
                                            myAdapter.notifyDataSetChanged();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ProgressDialogUtils.hideLoading();
                                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        ProgressDialogUtils.hideLoading();
                                        Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        }).setNegativeButton("取消", null)
                        .show();

            }
        });

    }


    /**
     * The selection is cleared and the list redrawn before the request is sent, so no checkbox
     * stays checked against data that is about to be replaced. The query is sent with
     * Transmit.phone and the fixed argument "0".
     */
    private void getAddress() {
        ProgressDialogUtils.showLoading(context, "正在查询，请稍后...");
        index = -1;
        myAdapter.notifyDataSetChanged();


        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();


                Log.d("zzz 查询收货地址信息", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 查询收货地址信息", "request====" + request.body().toString().trim());

                Response proceed = chain.proceed(request);


                Log.d("zzz 查询收货地址信息", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });

        RetrofitHttp.getRetrofit(b.build())
                .getReceiveAddress(Transmit.phone, "0")
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {

                try {


                    if (response.body() == null) {
                        ProgressDialogUtils.hideLoading();
                        Toast.makeText(AddressActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String s = response.body().string().toString().trim();
                    Log.d("zzz 收货地址接口返回", s);

                    // Unlike delete, the query endpoint answers with a bare JSON array. getString
                    // throws if any of these keys is missing, which drops the whole load and
                    // leaves the list as it was.
                    JSONArray array = new JSONArray(s);
                    // An empty array yields an empty list rather than keeping the old entries, so
                    // an address deleted elsewhere also disappears here.
                    if (array.length() > 0) {
                        List<Address> list = new ArrayList<Address>();
                        for (int i = 0; i < array.length(); i++) {

                            Address address = new Address();
                            address.setId(array.getJSONObject(i).getString("id"));
                            address.setUserid(array.getJSONObject(i).getString("userid"));
                            address.setContacts(array.getJSONObject(i).getString("contacts"));
                            address.setProvince(array.getJSONObject(i).getString("province"));
                            address.setCity(array.getJSONObject(i).getString("city"));
                            address.setCounty(array.getJSONObject(i).getString("county"));
                            address.setContactNumber(array.getJSONObject(i).getString("contactNumber"));
                            address.setAddress(array.getJSONObject(i).getString("address"));
                            address.setCreateDate(array.getJSONObject(i).getString("createDate"));
                            address.setIsDefault(array.getJSONObject(i).getString("isDefault"));

                            list.add(address);
                        }
                        // data is assigned only after every entry has parsed. A failure partway
                        // through, for example on the third of five entries, leaves the previous
                        // list untouched.
                        data = list;
                    } else {
                        data = new ArrayList<Address>();
                    }

                    ProgressDialogUtils.hideLoading();
                    myAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogUtils.hideLoading();
                    Toast.makeText(AddressActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtils.hideLoading();
                Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Both the add and update screens are started with request code 1, so only resultCode decides
     * whether the list is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result code 2 from the add/update screens means the list must be reloaded
        if (resultCode == 2) {
            getAddress();
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns Interface_Main.STARTCODE with an empty intent.
        setResult(Interface_Main.STARTCODE, new Intent());
        super.onBackPressed();
        finish();
    }


    /**
     * Reads the outer data and index on every call, so changing either and calling
     * notifyDataSetChanged is all it takes to redraw. Item ids are just positions.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is ignored and a fresh row is inflated on every call. The holder stored
            // as the tag is never read back.
            ViewHolder holder = new ViewHolder();

            convertView = getLayoutInflater().inflate(R.layout.addressitem, parent, false);

            holder.cbAddressItem = (CheckBox) convertView.findViewById(R.id.cbAddressItem);
            holder.tvAddressItemName = (TextView) convertView.findViewById(R.id.tvAddressItemName);
            holder.tvAddressItem = (TextView) convertView.findViewById(R.id.tvAddressItem);
            holder.tvAddressItemPhone = (TextView) convertView.findViewById(R.id.tvAddressItemPhone);

            convertView.setTag(holder);

            holder.tvAddressItem.setText("收货地址：" + data.get(position).getAddress());
            holder.tvAddressItemName.setText("联系人：" + data.get(position).getContacts());
            holder.tvAddressItemPhone.setText("联系电话：" + data.get(position).getContactNumber());

            // The checkbox takes its own clicks, so it updates index in the same way a row click
            // does. position is final so the listener keeps the row it was built for.
            holder.cbAddressItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    index = position;

                    myAdapter.notifyDataSetChanged();

                }
            });

            // The checked state comes only from index, so at most one box is ticked. A box the
            // user toggles directly is overwritten on the next redraw. For example, with index 2
            // only row 2 is checked.
            if (index == position) {
                holder.cbAddressItem.setChecked(true);
            } else {
                holder.cbAddressItem.setChecked(false);
            }

            return convertView;
        }

        class ViewHolder {
            CheckBox cbAddressItem;
            TextView tvAddressItem, tvAddressItemName, tvAddressItemPhone;
        }
    }
}
