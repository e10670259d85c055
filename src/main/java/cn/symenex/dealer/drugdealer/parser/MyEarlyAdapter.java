/*
 * Backs a ListView with a shared list of EarlyData. getCount and getItem read that list on every
 * call, so changes appear after notifyDataSetChanged. getView inflates early_item_style only when
 * no row can be reused and caches its nine TextViews in a ViewHolder kept as the row's tag. It
 * then fills those views from the item at the requested position.
 */
package cn.symenex.dealer.drugdealer.parser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.EarlyData;

import java.util.List;

/**
 * 有效期预警列表：每行显示一条EarlyData
 */
public class MyEarlyAdapter extends BaseAdapter {
    /**
     * Kept by reference: the screen appends later pages to this same list and calls
     * notifyDataSetChanged.
     */
    private List<EarlyData> mData;

    /**
     * The list must not be null, because getCount calls size() on it with no check.
     */
    public MyEarlyAdapter(List<EarlyData> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public EarlyData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id shifts when items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse: the layout is inflated with
        // attachToRoot false, because the ListView adds the view itself, and each TextView is
        // looked up once.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.early_item_style, parent, false);
            holder = new ViewHolder();
            holder.suName = (TextView) convertView.findViewById(R.id.tv_Early_SuName);
            holder.cpid = (TextView) convertView.findViewById(R.id.tv_Early_CpId);
            holder.cpName = (TextView) convertView.findViewById(R.id.tv_Early_CpName);
            holder.unit = (TextView) convertView.findViewById(R.id.tv_Early_Unit);
            holder.scrq = (TextView) convertView.findViewById(R.id.tv_Early_Scrq);
            holder.pc = (TextView) convertView.findViewById(R.id.tv_Early_Pc);
            holder.sxrq = (TextView) convertView.findViewById(R.id.tv_Early_Sxrq);
            holder.syts = (TextView) convertView.findViewById(R.id.tv_Early_Syts);
            holder.sum = (TextView) convertView.findViewById(R.id.tv_Early_Sum);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so no findViewById call runs
            // here.
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row never keeps text left over from the
        // item it showed before.
        EarlyData data = mData.get(position);
        holder.suName.setText(data.getSuname());
        holder.cpid.setText(data.getCpid());
        holder.cpName.setText(data.getCpname());
        holder.unit.setText(data.getUnit());
        holder.scrq.setText(data.getScrq());
        holder.pc.setText(data.getPc());
        holder.sxrq.setText(data.getSxrq());
        holder.syts.setText(data.getSyts());
        holder.sum.setText(data.getSum());
        return convertView;
    }

    class ViewHolder {
        TextView suName;
        TextView cpid;
        TextView cpName;
        TextView unit;
        TextView scrq;
        TextView pc;
        TextView sxrq;
        TextView syts;
        TextView sum;
    }
}
