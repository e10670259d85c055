package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 带搜索框的选择弹窗列表：每行显示编码和名称
 */
public class EdittextRightPopupAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Every row map holds non-null "code" and "name" entries, whatever the picker kind.
     */
    private ArrayList<Map<String, Object>> myItems;

    /**
     * type is the caller's picker kind (supplier or product, numbered differently by each
     * caller); rows of every kind show the same two fields, so it does not change the row.
     */
    public EdittextRightPopupAdapter(Context context, ArrayList<Map<String, Object>> items, int type) {
        this.myItems = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myItems.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return myItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PopupHolder holder;
        if (convertView == null) {
            holder = new PopupHolder();
            convertView = inflater.inflate(R.layout.search_suname_item, parent, false);
            holder.codeTv = (TextView) convertView.findViewById(R.id.tv_Search_Layout_item_Name);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_Search_Layout_item_GG);
            convertView.setTag(holder);
        } else {
            holder = (PopupHolder) convertView.getTag();
        }
        holder.codeTv.setText(myItems.get(position).get("code").toString().trim());
        holder.nameTv.setText(myItems.get(position).get("name").toString().trim());
        return convertView;
    }

    private class PopupHolder {
        TextView codeTv;
        TextView nameTv;
    }
}
