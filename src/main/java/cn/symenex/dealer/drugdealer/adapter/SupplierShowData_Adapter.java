/*
 * Shows a read-only list of SyncSupplierData records in a RecyclerView. onCreateViewHolder
 * inflates supplier_item_style, and CustomerHolder looks up every column view once.
 * onBindViewHolder then fills those views from the record at the given position, and getItemCount
 * reports the list size so the two stay in step. The list is held by reference, so a caller
 * changes it and then notifies the adapter to redraw.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;

import java.text.SimpleDateFormat;
import java.util.List;

public class SupplierShowData_Adapter extends RecyclerView.Adapter<SupplierShowData_Adapter.CustomerHolder> {
    private Context mContext;
    private List<SyncSupplierData> mData;
    private LayoutInflater mInflater;
    /**
     * One formatter shared by every bind and used only for the created column; it gives a
     * 19-character date and time on a 24-hour clock.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SupplierShowData_Adapter(Context context, List<SyncSupplierData> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public CustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the layout's own width and height apply.
        View view = mInflater.inflate(R.layout.supplier_item_style, parent, false);

        return new CustomerHolder(view);
    }

    /**
     * 刷新内容
     */
    @Override
    public void onBindViewHolder(CustomerHolder holder, int position) {
        // The row layout carries a selection box, but this list is display-only, so the box is
        // hidden and takes no space, and the name column gets a 30-pixel left inset instead.
        holder.cbClick.setVisibility(View.GONE);
        holder.suname.setPadding(30,0,0,0);
        // jyid must be non-null because toString is called on it; the other text fields go
        // straight to setText.
        holder.jyid.setText(mData.get(position).getJyid().toString().trim());
        holder.sucode.setText(mData.get(position).getSucode());
        holder.suname.setText(mData.get(position).getSuname());
        holder.province.setText(mData.get(position).getProvince());
        holder.city.setText(mData.get(position).getCity());
        holder.county.setText(mData.get(position).getCounty());
        holder.address.setText(mData.get(position).getAddress());
        holder.scopen.setText(mData.get(position).getScopen());
        holder.supeo.setText(mData.get(position).getSupeo());
        holder.suphone.setText(mData.get(position).getSuphone());
        // Only a unittype whose trimmed text is exactly 1 gets the national-platform-sync label.
        // Any other value, such as 0 or 2, clears the cell, which matters because holders are
        // reused and would otherwise keep an earlier row's label.
        if (mData.get(position).getUnittype().toString().trim().equals("1")) {
            holder.unittype.setText("国家平台同步");
        } else {
            holder.unittype.setText("");
        }
        holder.creater.setText(mData.get(position).getCreater());
        // created is rendered through the shared formatter rather than as raw text.
        holder.created.setText(sdf.format(mData.get(position).getCreated()));
        holder.bz.setText(mData.get(position).getBz());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Caches one row's views so binding does not repeat findViewById: one TextView per record
     * field plus the hidden CheckBox.
     */
    class CustomerHolder extends RecyclerView.ViewHolder {
        private CheckBox cbClick;
        private TextView jyid;
        private TextView sucode;
        private TextView suname;
        private TextView province;
        private TextView city;
        private TextView county;

        private TextView address;
        private TextView scopen;
        private TextView supeo;
        private TextView suphone;
        private TextView unittype;
        private TextView creater;
        private TextView created;
        private TextView bz;


        public CustomerHolder(View view) {
            super(view);

            cbClick = (CheckBox) view.findViewById(R.id.cb_Supp_Xuan);
            jyid = (TextView) view.findViewById(R.id.tv_Supp_jyid);
            sucode = (TextView) view.findViewById(R.id.tv_Supp_Custcode);
            suname = (TextView) view.findViewById(R.id.tv_Supp_Custname);
            province = (TextView) view.findViewById(R.id.tv_Supp_Province);
            city = (TextView) view.findViewById(R.id.tv_Supp_City);
            county = (TextView) view.findViewById(R.id.tv_Supp_County);

            address = (TextView) view.findViewById(R.id.tv__Supp_Address);
            scopen = (TextView) view.findViewById(R.id.tv_Supp_Scopen);
            supeo = (TextView) view.findViewById(R.id.tv_Supp_Supeo);
            suphone = (TextView) view.findViewById(R.id.tv_Supp_Cuphone);
            unittype = (TextView) view.findViewById(R.id.tv_Supp_UnitType);
            creater = (TextView) view.findViewById(R.id.tv_Supp_Creater);
            created = (TextView) view.findViewById(R.id.tv_Supp_Created);
            bz = (TextView) view.findViewById(R.id.tv_Supp_Bz);
        }
    }
}
