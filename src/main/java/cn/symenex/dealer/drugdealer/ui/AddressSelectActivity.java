/*
 * Lets the user pick one delivery address and hands its list position back to the caller. onCreate
 * runs init, which attaches the adapter and listeners, and then getAddressSelect, which sends the
 * same query as the address list screen (Transmit.phone, "0"), parses the JSON array into Address
 * objects and replaces data. Tapping a row finishes with result code 7 and the position as the
 * string extra "index". The exit button finishes with result code 5 and no intent. The value
 * returned is a position in this screen's list, not an Address id.
 */
package cn.symenex.dealer.drugdealer.ui;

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
import org.fenmenix.activity.BaseActivity;

import retrofit2.Callback;

public class AddressSelectActivity extends BaseActivity {

    private ListView lvAddressSelect;
    private ImageView btAddressSelectExit;

    private MyAdapter myAdapter;
    /**
     * Replaced as a whole on each successful load and read by MyAdapter on every call.
     */
    private List<Address> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);

        init();
        getAddressSelect();
    }

    private void init() {
        // Created before the adapter is attached, because getCount reads data.size() during
        // layout.
        data = new ArrayList<Address>();
        myAdapter = new MyAdapter();


        lvAddressSelect = (ListView) findViewById(R.id.lvAddressSelect);
        lvAddressSelect.setAdapter(myAdapter);

        btAddressSelectExit = (ImageView) findViewById(R.id.btAddressSelectExit);
        btAddressSelectExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 5 with no data marks that the user left without choosing.
                setResult(5);
                finish();
            }
        });

        lvAddressSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // hand the chosen position back to the caller
                Intent intent = new Intent();
                // The position is sent as a string, so the third row becomes "2". The caller has
                // to parse it and rely on its own list having the same order.
                intent.putExtra("index", position + "");

                setResult(7, intent);
                finish();
            }
        });
    }


    /**
     * Shows the loading dialog first; every callback path below hides it again.
     */
    private void getAddressSelect() {
        ProgressDialogUtils.showLoading(context, "正在查询中，请稍后...");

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
                        Toast.makeText(AddressSelectActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String s = response.body().string().toString().trim();
                    Log.d("zzz 收货地址接口返回", s);

                    // The endpoint answers with a bare JSON array. A missing key makes getString
                    // throw, the catch hides the dialog and shows a message, and the list stays as it was.
                    JSONArray array = new JSONArray(s);
                    // An empty array gives an empty list, so no stale entries remain on screen.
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
                        // data is swapped in only after every entry has parsed, so a failure
                        // partway through leaves the previous list untouched.
                        data = list;
                    } else {
                        data = new ArrayList<Address>();
                    }

                    ProgressDialogUtils.hideLoading();
                    myAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogUtils.hideLoading();
                    Toast.makeText(AddressSelectActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure leaves the list empty or unchanged; the user can still exit
                // with code 5.
                ProgressDialogUtils.hideLoading();
                Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same row layout as the address list screen, but without selection state. Item ids are just
     * positions.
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

            ViewHolder holder = new ViewHolder();

                // convertView is ignored and a fresh row is inflated on every call, so the holder
                // set as the tag is never read back.
                convertView = getLayoutInflater().inflate(R.layout.addressitem, parent, false);

                holder.cbAddressItem = (CheckBox) convertView.findViewById(R.id.cbAddressItem);
                holder.tvAddressItemName = (TextView) convertView.findViewById(R.id.tvAddressItemName);
                holder.tvAddressItem = (TextView) convertView.findViewById(R.id.tvAddressItem);
                holder.tvAddressItemPhone = (TextView) convertView.findViewById(R.id.tvAddressItemPhone);

                convertView.setTag(holder);

            holder.tvAddressItem.setText("收货地址：" + data.get(position).getAddress());
            holder.tvAddressItemName.setText("联系人：" + data.get(position).getContacts());
            holder.tvAddressItemPhone.setText("联系电话：" + data.get(position).getContactNumber());

            // The shared row layout's checkbox is hidden here, because a choice is made by tapping
            // the row, which goes to onItemClick.
            holder.cbAddressItem.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {
            CheckBox cbAddressItem;
            TextView tvAddressItem, tvAddressItemName, tvAddressItemPhone;
        }
    }
}
