/*
 * Shows synced product records as read-only rows, one product_item_style row per SyncProductData.
 * onCreateViewHolder inflates a row, and CustomerHolder looks up its views once. onBindViewHolder
 * then hides the checkbox, indents the name and copies each field into its TextView as trimmed
 * text. The two prices and yjday show "-" when their text is the word "null", while the other
 * fields are shown as they come. The list is kept by reference, and its size is the item count.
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
import cn.symenex.dealer.drugdealer.domain.SyncProductData;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProductShowData_Adapter extends RecyclerView.Adapter<ProductShowData_Adapter.CustomerHolder> {

    private Context mContext;
    private List<SyncProductData> mData;
    private LayoutInflater mInflater;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ProductShowData_Adapter(Context context, List<SyncProductData> data){
        mContext = context;
        mData = data;
        mInflater =LayoutInflater.from(context);
    }

    @Override
    public CustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =mInflater.inflate(R.layout.product_item_style, parent, false);
        return new CustomerHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerHolder holder, int position) {

        // The shared layout carries a checkbox that this list hides. Both lines run on every bind,
        // so recycled rows look the same.
        holder.cbClick.setVisibility(View.GONE);
        // Sets 30 px of left padding and zero on the other three sides.
        holder.cpname.setPadding(30,0,0,0);

        // Each value passes through toString and then trim, so a getter returning null would throw
        // here rather than show an empty cell.
        holder.jyid.setText(mData.get(position).getJyid().toString().trim());
        holder.cpcode.setText(mData.get(position).getCpid().toString().trim());
        holder.cpname.setText(mData.get(position).getCpname().toString().trim());
        holder.pzwh.setText(mData.get(position).getPzwh().toString().trim());
        holder.gg.setText(mData.get(position).getGg().toString().trim());
        holder.unit.setText(mData.get(position).getUnit().toString().trim());
        // The check is on the text form. For example, a cost price of 12.5 shows "12.5", and one
        // whose text is "null" shows "-".
        if(mData.get(position).getCbprice().toString().trim().equals("null")){
            holder.cbprice.setText("-");
        }else{
            holder.cbprice.setText(mData.get(position).getCbprice().toString().trim());
        }

        if(mData.get(position).getXsprice().toString().trim().equals("null")){
            holder.xsprice.setText("-");
        }else{
            holder.xsprice.setText(mData.get(position).getXsprice().toString().trim());
        }

        // bzday has no "null" check, unlike yjday below, so the word itself would be shown.
        holder.bzday.setText(mData.get(position).getBzday().toString().trim());
        if(mData.get(position).getYjday().toString().trim().equals("null")){
            holder.yjday.setText("-");
        }else{
            holder.yjday.setText(mData.get(position).getYjday().toString().trim());
        }

        holder.suname.setText(mData.get(position).getSuname().toString().trim());
        // created is set straight from its getter, without toString or trim.
        holder.created.setText(mData.get(position).getCreated());
        holder.bz.setText(mData.get(position).getBz().toString().trim());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class CustomerHolder extends RecyclerView.ViewHolder{

        /**
         * Looked up so that onBindViewHolder can hide it.
         */
        private CheckBox cbClick;
        private TextView jyid;
        private TextView cpcode;
        private TextView cpname;
        private TextView pzwh;
        private TextView gg;
        private TextView unit;
        private TextView cbprice;
        private TextView xsprice;
        private TextView bzday;
        private TextView yjday;
        private TextView suname;
        private TextView creater;
        private TextView created;
        private TextView bz;


        public CustomerHolder(View itemView) {
            super(itemView);
            cbClick = itemView.findViewById(R.id.cb_Prod_Xuan);
            jyid = itemView.findViewById(R.id.tv_Prod_jyid);
            cpcode = itemView.findViewById(R.id.tv_Prod_Cpcode);
            cpname = itemView.findViewById(R.id.tv_Prod_Cpname);
            pzwh = itemView.findViewById(R.id.tv_Prod_Pzwh);
            gg = itemView.findViewById(R.id.tv_Prod_Gg);
            unit = itemView.findViewById(R.id.tv_Prod_Unit);
            cbprice = itemView.findViewById(R.id.tv_Prod_Cbprice);
            xsprice = itemView.findViewById(R.id.tv_Prod_Xsprice);
            bzday = itemView.findViewById(R.id.tv_Prod_Bzday);
            yjday = itemView.findViewById(R.id.tv_Prod_Yjday);
            suname = itemView.findViewById(R.id.tv_Prod_Suname);
            creater = itemView.findViewById(R.id.tv_Prod_Creater);
            created = itemView.findViewById(R.id.tv_Prod_Created);
            bz = itemView.findViewById(R.id.tv_Prod_Bz);

        }
    }

}
