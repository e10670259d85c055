/*
 * Builds a three-column region picker whose columns each load their rows from the server by parent
 * id. builder creates one RegionList per column and wires the clicks so that choosing a row
 * reloads the column to its right. A click on a district row reports the chosen names through the
 * listener and dismisses the window. A city that turns out to have no districts does the same,
 * with an empty district. Each RegionList owns its ids, names, adapter and selected index, and
 * remembers the parent id of its latest request so that a late answer from an earlier click is
 * ignored.
 */
package cn.symenex.dealer.drugdealer.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：省市区三级联动选择弹窗。The three lists sit side by side; the regions come from the server
 * (sysRegion/getregionByFId, "" = provinces). Picking a province loads its cities, picking a city
 * loads its districts, and picking a district (or a city that has none) reports the three names
 * and closes the window. The caller shows the returned window.
 */
public class OptionsWindowHelper {

    /**
     * Receives names only, never region ids, and district is "" when the chosen city has no
     * districts.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(String province, String city, String district);
    }

    public static PopupWindow builder(Activity activity, final OnOptionsSelectListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_options_window, null);
        // The last argument makes the window focusable, so the back key and outside taps reach it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older Android releases an outside tap dismisses a PopupWindow only when a background
        // drawable is set, so this pairs with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);

        final RegionList province = new RegionList(activity, (ListView) view.findViewById(R.id.lv_options_province));
        final RegionList city = new RegionList(activity, (ListView) view.findViewById(R.id.lv_options_city));
        final RegionList district = new RegionList(activity, (ListView) view.findViewById(R.id.lv_options_district));

        province.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                province.selected = position;
                // city.load clears only the city column, so the districts of the previous city are
                // cleared here. Otherwise a district click would call city.selectedName with
                // selected at -1 and throw.
                district.clear();
                // load clears the city column, resets its selection to -1 and then queries the
                // children of the clicked province.
                city.load(province.ids.get(position), null);
            }
        });
        city.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                city.selected = position;
                // The Runnable runs only after a successful answer with code 0 has filled the
                // district column, so its empty check sees the real result.
                district.load(city.ids.get(position), new Runnable() {
                    @Override
                    public void run() {
                        // 没有区县的城市，直接选定
                        if (district.ids.isEmpty()) {
                            // This path reports a city-level choice, so the district is passed as
                            // "" rather than a name.
                            listener.onOptionsSelect(province.selectedName(), city.selectedName(), "");
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        });
        district.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                district.selected = position;
                // Rows exist in the district column only after a city click, so province.selected
                // and city.selected are both set here.
                listener.onOptionsSelect(province.selectedName(), city.selectedName(), district.selectedName());
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_options_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // An empty parent id asks for the top level, and the answer arrives after the caller has
        // already received the window.
        province.load("", null);
        return popupWindow;
    }

    /**
     * 一级地区列表：ids and names share their indices.
     */
    private static class RegionList {
        private final Activity activity;
        private final ListView listView;
        /**
         * ids and names are filled together in one loop, so index i in both lists describes the
         * same row.
         */
        private final List<String> ids = new ArrayList<>();
        private final List<String> names = new ArrayList<>();
        private final ArrayAdapter<String> adapter;
        /** The parent id of the latest request; an answer for an older parent is dropped. */
        private String parentId;
        /**
         * -1 means nothing chosen. selectedName throws IndexOutOfBoundsException while it holds.
         */
        private int selected = -1;

        RegionList(Activity activity, ListView listView) {
            this.activity = activity;
            this.listView = listView;
            // The adapter is backed by the names list itself, so load and clear edit that list in
            // place and then call notifyDataSetChanged.
            adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1, names);
            listView.setAdapter(adapter);
        }

        String selectedName() {
            return names.get(selected);
        }

        void clear() {
            // A null parentId makes the equals check in onResponse fail, so any answer still in
            // flight for this column is dropped.
            parentId = null;
            selected = -1;
            ids.clear();
            names.clear();
            // Removes the highlighted row left over from the previous set of items.
            listView.clearChoices();
            adapter.notifyDataSetChanged();
        }

        /**
         * 查询 parent 的下级地区，填入列表后执行 onLoaded（可为 null）
         */
        void load(final String parent, final Runnable onLoaded) {
            clear();
            // Set after clear, because clear nulls it. Only the answer to this request will then
            // match.
            parentId = parent;
            retrofit2.Call<ResponseBody> call = RetrofitHttp.getRetrofit(new OkHttpClient()).getregionByFId(parent);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Response<ResponseBody> response) {
                    // Example: provinces A and then B are clicked quickly. The city answer for A
                    // arrives while parentId is B's id and is dropped, so A's cities never mix
                    // with B's.
                    if (!parent.equals(parentId)) {
                        return;
                    }
                    try {
                        JSONObject result = new JSONObject(response.body().string().trim());
                        // On a nonzero code the server's own message is shown, the column stays
                        // empty and onLoaded is skipped. A city is therefore not auto-picked on
                        // this path.
                        if (result.getInt("code") != 0) {
                            Toast.makeText(activity, result.getString("result"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONArray data = result.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            ids.add(data.getJSONObject(i).getString("regionid"));
                            names.add(data.getJSONObject(i).getString("regionname"));
                        }
                        adapter.notifyDataSetChanged();
                        if (onLoaded != null) {
                            onLoaded.run();
                        }
                    } catch (Exception e) {
                        // A parse error skips both the refresh and onLoaded, so a city without
                        // districts is not reported on this path.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // No retry is made; the column stays empty until the row to its left is
                    // clicked again.
                    Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
