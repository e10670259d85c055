/*
 * Backs an AdapterView with scanned codes for purchase intake, one TextView row per map. Each row
 * shows the map's "zsm" text, trimmed, in one of two colors chosen by "isPt". Row views are reused
 * through a ViewHolder kept in the view's tag. A listener set by setOnItemClickLinister is told
 * the position of a tapped row.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采购入库界面扫描信息时候显示的Adapter
 */

public class Scan_Purchase_Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<Map<String,Object>> productData;

    private onItemClickListener listener;
    private List<Integer> indexs = new ArrayList<Integer>();
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private Integer index = 0;

    public Scan_Purchase_Adapter(Context context, ArrayList<Map<String,Object>> data){
        this.context = context;
        productData = data;
    }

    @Override
    public int getCount() {
        return productData.size();
    }

    @Override
    public Object getItem(int position) {
        return productData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise the holder in its tag
        // is reused, so tv_scan_code is looked up once per row view.
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.scan_purchase_code_item,parent,false);
            holder.code = (TextView) view.findViewById(R.id.tv_scan_code);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Both "isPt" and "zsm" must be present, since toString is called on each. For example, an
        // isPt of " 0 " trims to "0" and takes the first color, while "1" takes the second.
        if (productData.get(position).get("isPt").toString().trim().equals("0")){
            holder.code.setTextColor(Color.parseColor("#FF3030"));
            holder.code.setText(productData.get(position).get("zsm").toString().trim());
        }else{
            holder.code.setTextColor(Color.parseColor("#FF000000"));
            holder.code.setText(productData.get(position).get("zsm").toString().trim());
        }

        if(listener != null){
            // A new handler is created on each call and captures this call's position, so a reused
            // view reports the row it now shows.
            holder.code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });
        }

        return view;
    }

    class ViewHolder {
        private TextView code;
    }

    public  interface  onItemClickListener{
        /**
         * Gets the tapped text view and its position in the list.
         */
        void onItemClick(View view , int position);
    }

    public void setOnItemClickLinister(onItemClickListener lister){
        this.listener = lister;
    }
}
