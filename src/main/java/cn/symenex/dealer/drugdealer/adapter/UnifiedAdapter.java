/*
 * Feeds a ListView from a list of maps, showing the trimmed "name" value of each map centred in
 * one text view. The adapter keeps the list it was given, so a caller must pass new rows by
 * creating a new adapter.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import java.util.List;
import java.util.Map;

/**
 * 选择: 选择库龄
 */
public class UnifiedAdapter extends BaseAdapter {
    private int myType;
    private Context myContext;
    private LayoutInflater inflater;
    private List<Map<String, Object>> myItems;
    public UnifiedAdapter(Context context, List<Map<String, Object>> items, int type) {
        this.myContext = context;
        this.myItems = items;
        this.myType = type;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return myItems.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the whole map's string form, not just its name.
        return myItems.get(position).toString().trim();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PopupHolder holder;

        // Reuses the recycled row through the holder in its tag, and inflates the row layout only
        // when no view is passed in.
        if(convertView == null) {
            holder = new PopupHolder();

            convertView = inflater.inflate(R.layout.search_changetype_item_style, null);
            holder.itemNameTv = (TextView)convertView.findViewById(R.id.tv_Search_ChangeType_Item);
            holder.itemNameTv.setGravity(Gravity.CENTER);

            convertView.setTag(holder);
        }else {
            holder = (PopupHolder) convertView.getTag();
        }
        // A row without a "name" key throws NullPointerException here.
        String itemType = myItems.get(position).get("name").toString().trim();
        holder.itemNameTv.setText(itemType);

        return convertView;
    }

    private class PopupHolder{
        TextView itemNameTv;
    }
}
