/*
 * Backs the stock ListView with a shared list of ToryData. getCount and getItem read that list on
 * every call, so appended pages show after notifyDataSetChanged. getView inflates qkcitem only
 * when no row can be reused and caches its nine TextViews in a ViewHolder kept as the row's tag.
 * It then fills those views from the item at the requested position.
 */
package cn.symenex.dealer.drugdealer.parser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.ToryData;

import java.util.List;

/**
 * 库存列表：每行显示一条ToryData
 */
public class MyToryAdapter extends BaseAdapter {
    /**
     * Kept by reference: the screen appends later pages to this same list and calls
     * notifyDataSetChanged.
     */
    private List<ToryData> mData;

    /**
     * The list must not be null, because getCount calls size() on it with no check.
     */
    public MyToryAdapter(List<ToryData> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ToryData getItem(int position) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qkcitem, parent, false);
            holder = new ViewHolder();
            holder.suname = (TextView) convertView.findViewById(R.id.tvQkcitemSuname);
            // The holder names and the view ids differ: cpid fills tvQkcitemSucode and num fills
            // tvQkcitemSum.
            holder.cpid = (TextView) convertView.findViewById(R.id.tvQkcitemSucode);
            holder.cpname = (TextView) convertView.findViewById(R.id.tvQkcitemCpname);
            holder.gg = (TextView) convertView.findViewById(R.id.tvQkcitemGg);
            holder.unit = (TextView) convertView.findViewById(R.id.tvQkcitemUnit);
            holder.scrq = (TextView) convertView.findViewById(R.id.tvQkcitemScrq);
            holder.pc = (TextView) convertView.findViewById(R.id.tvQkcitemPc);
            holder.num = (TextView) convertView.findViewById(R.id.tvQkcitemSum);
            holder.cbprice = (TextView) convertView.findViewById(R.id.tvQkcitemCbprice);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so no findViewById call runs
            // here.
            holder = (ViewHolder) convertView.getTag();
        }
        // All nine views are set on each call, so a recycled row never keeps text left over from
        // the item it showed before.
        ToryData data = mData.get(position);
        holder.suname.setText(data.getSuname());
        // 产品ID列显示cpid，与查询库存界面一致
        holder.cpid.setText(data.getCpid());
        holder.cpname.setText(data.getCpname());
        holder.gg.setText(data.getGg());
        holder.unit.setText(data.getUnit());
        holder.scrq.setText(data.getScrq());
        holder.pc.setText(data.getPc());
        holder.num.setText(data.getNum());
        holder.cbprice.setText(data.getCbprice());
        return convertView;
    }

    class ViewHolder {
        TextView suname;
        TextView cpid;
        TextView cpname;
        TextView gg;
        TextView unit;
        TextView scrq;
        TextView pc;
        TextView num;
        TextView cbprice;
    }
}
