/*
 * Shows EarlyData records as read-only rows of nine text fields using the early_item_style layout.
 * onCreateViewHolder inflates a row, and CustomerHolder looks up its nine TextViews once.
 * onBindViewHolder then fills them from the record at that position. The list is kept by
 * reference, and its size is the item count.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.EarlyData;

import java.text.SimpleDateFormat;
import java.util.List;

public class SqueezingShowData_Adapter extends RecyclerView.Adapter<SqueezingShowData_Adapter.CustomerHolder> {

    private Context mContext;
    private List<EarlyData> mData;
    private LayoutInflater mInflater;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SqueezingShowData_Adapter(Context context, List<EarlyData> data){
           mContext = context;
           mData = data;
           mInflater = LayoutInflater.from(context);
    }

    @Override
    public CustomerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view =mInflater.inflate(R.layout.early_item_style,viewGroup,false);
        return new CustomerHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerHolder customerHolder, int position) {

        // Only getSuname goes through toString and trim; the other eight values are passed
        // straight to setText.
        customerHolder.suName.setText(mData.get(position).getSuname().toString().trim());
        customerHolder.cpid.setText(mData.get(position).getCpid());
        customerHolder.cpName.setText(mData.get(position).getCpname());
        customerHolder.unit.setText(mData.get(position).getUnit());
        customerHolder.scrq.setText(mData.get(position).getScrq());
        customerHolder.pc.setText(mData.get(position).getPc());
        customerHolder.sxrq.setText(mData.get(position).getSxrq());
        customerHolder.syts.setText(mData.get(position).getSyts());
        customerHolder.sum.setText(mData.get(position).getSum());
    }

    @Override
    public int getItemCount() {
        // The constructor must be given a list, because a null one makes this throw.
        return mData.size();
    }

    class CustomerHolder extends RecyclerView.ViewHolder {

        private TextView suName;
        private TextView cpid;
        private TextView cpName;
        private TextView unit;
        private TextView scrq;
        private TextView pc;
        private TextView sxrq;
        private TextView syts;
        private TextView sum;

        /**
         * Each lookup runs once per inflated row, so binding only has to set text.
         */
        public CustomerHolder(View itemView) {
            super(itemView);

            suName = itemView.findViewById(R.id.tv_Early_SuName);
            cpid = itemView.findViewById(R.id.tv_Early_CpId);
            cpName = itemView.findViewById(R.id.tv_Early_CpName);
            unit = itemView.findViewById(R.id.tv_Early_Unit);
            scrq = itemView.findViewById(R.id.tv_Early_Scrq);
            pc = itemView.findViewById(R.id.tv_Early_Pc);
            sxrq = itemView.findViewById(R.id.tv_Early_Sxrq);
            syts = itemView.findViewById(R.id.tv_Early_Syts);
            sum = itemView.findViewById(R.id.tv_Early_Sum);
        }
    }
}
