/*
 * Binds a list of traceability-code flow records to RecyclerView rows. Each row inflates
 * zsmflows_layout, and its holder looks up seven text views once. Binding copies the record's
 * company type, operation type, upload and operation dates, destination, system user and operator
 * into those views. The list is kept as given, so later changes to it appear only after the caller
 * notifies the adapter.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.ZsmInfosFlows;

import java.util.List;

/**
 *溯源码信息流通数据
 */
public class ZsmInfoFlowData_Adapter extends RecyclerView.Adapter<ZsmInfoFlowData_Adapter.CustomerHolder>{
    private Context context;
    private List<ZsmInfosFlows.CodeFlowDTO> mData;
    private LayoutInflater mInflater;
public ZsmInfoFlowData_Adapter(Context context,List<ZsmInfosFlows.CodeFlowDTO> mData){
    this.context = context;
    this.mData=mData;
    this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public CustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //每条item的布局为zsmflows_layout
    View view = mInflater.inflate(R.layout.zsmflows_layout, parent, false);
    return new CustomerHolder(view);
}

    @Override
    public void onBindViewHolder(CustomerHolder holder, final int position) {
    // Every view is rewritten on each bind, so a recycled holder never keeps text from its
    // previous row.
    holder.companyType.setText(mData.get(position).getCompanyType());
    holder.operateType.setText(mData.get(position).getOperateType());
    holder.uploadDate.setText(mData.get(position).getUploadDate());
    holder.operateDate.setText(mData.get(position).getOperateDate());
    holder.destination.setText(mData.get(position).getDestination());
    holder.sysUser.setText(mData.get(position).getSysUser());
    holder.operator.setText(mData.get(position).getOperator());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; any non-null list, an empty one included, reports its
        // own size.
        if (mData!=null && mData.size()>=0){
            return mData.size();
        }else {
            return 0;
        }
        }

    /**
     * Holds the row's seven text views so the lookups happen once per created row rather than on
     * each bind.
     */
    class CustomerHolder extends RecyclerView.ViewHolder{
    TextView companyType;
    TextView operateType;
    TextView uploadDate;
    TextView operateDate;
    TextView destination;
    TextView sysUser;
    TextView operator;
    public CustomerHolder(View itemView) {
        super(itemView);
        companyType = (TextView) itemView.findViewById(R.id.companyType);
        operateType=(TextView) itemView.findViewById(R.id.operateType);
        uploadDate=(TextView) itemView.findViewById(R.id.uploadDate);
        operateDate=(TextView) itemView.findViewById(R.id.operateDate);
        destination=(TextView) itemView.findViewById(R.id.destination);
        sysUser=(TextView) itemView.findViewById(R.id.sysUser);
        operator=(TextView) itemView.findViewById(R.id.operator);
    }
}
}
