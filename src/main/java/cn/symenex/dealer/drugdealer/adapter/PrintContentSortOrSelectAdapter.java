/*
 * Shows print-label entries as rows, each with a checkbox, a name and move-up/move-down buttons,
 * so the user can pick labels and reorder them. Each entry is a map holding a "cb" flag and a
 * "name". onBindViewHolder fills a row from the shared list. Only when a listener is set does it
 * also wire the three controls to edit that list in place and then pass the whole list to the
 * listener. The caller's list is kept by reference, so the caller sees every edit the adapter
 * makes.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 打印的标签的选中，上移下移
 */

public class PrintContentSortOrSelectAdapter extends RecyclerView.Adapter<PrintContentSortOrSelectAdapter.PrintViewHolder> {

    private Context mContext;
    /**
     * Rows as maps: "cb" holds "0" for unticked and any other value counts as ticked, and "name"
     * is the label text.
     */
    private List<Map<String,Object>> mPCData;
    private LayoutInflater mFlater;
    /**
     * Stays null until setMyOnItemClickListener is called, and while it is null, rows bind with no
     * click handlers at all.
     */
    private OnItemClickListener myOnItemClickListener;

    public PrintContentSortOrSelectAdapter(Context context,List<Map<String,Object>> data){
        mContext = context;
        mPCData = data;
        mFlater = LayoutInflater.from(context);
    }
    @Override
    public PrintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =mFlater.inflate(R.layout.print_conntent_style, null, false);
        return new PrintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrintViewHolder holder, final int position) {

        // Only the exact string "0" leaves the box unticked, and a missing "cb" key ticks it. Both
        // branches set the state, so a recycled holder never keeps the previous row's tick.
        if("0".equals(mPCData.get(position).get("cb"))){
            holder.cbSelecd.setChecked(false);
        }else{
            holder.cbSelecd.setChecked(true);
        }
        // toString is called on the value, so every map needs a "name" entry.
        holder.tv_PrintName.setText(mPCData.get(position).get("name").toString().trim());

        holder.tv_PrintUp.setText("上移");
        holder.tv_PrintDown.setText("下移");


        // Handlers are attached at bind time, so a listener set after rows are bound only reaches
        // them once they bind again.
        if(myOnItemClickListener != null){

            holder.cbSelecd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled when onClick runs, so isChecked gives the new
                    // state, which is written back as "1" or "0" before the listener sees the
                    // list.
                    if(holder.cbSelecd.isChecked()){
                        mPCData.get(position).put("cb","1");
                        myOnItemClickListener.mOnItemClick(v,position,mPCData);
                    }else{
                        mPCData.get(position).put("cb","0");
                        myOnItemClickListener.mOnItemClick(v,position,mPCData);
                    }
                }
            });


            holder.tv_PrintUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   Log.d("上移",""+position);
                    // Row 0 has nothing above it, so the tap is ignored. For example, at position
                    // 2, entries 2 and 1 swap and the listener receives position 2 with the
                    // reordered list.
                    if(position!= 0){
                        Collections.swap(mPCData,position,position-1);
                        myOnItemClickListener.mOnItemClick(v,position,mPCData);
                        // A full refresh rebinds every row, so each row's handlers pick up their
                        // new positions.
                        notifyDataSetChanged();
                    }
                }
            });

            holder.tv_PrintDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("下移",""+position);
                    // The last row cannot move down: with 5 entries, a tap at position 4 does
                    // nothing.
                    if(position!= mPCData.size()-1){
                        Collections.swap(mPCData,position,position+1);
                        myOnItemClickListener.mOnItemClick(v,position,mPCData);
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mPCData.size();
    }

    class PrintViewHolder extends RecyclerView.ViewHolder{

        CheckBox cbSelecd;
        TextView tv_PrintName;
        TextView tv_PrintUp;
        TextView tv_PrintDown;

        public PrintViewHolder(View itemView) {
            super(itemView);
            cbSelecd = itemView.findViewById(R.id.cb_Selecd);
            tv_PrintName = itemView.findViewById(R.id.tv_Print_Name);
            tv_PrintUp = itemView.findViewById(R.id.tv_Print_Up);
            tv_PrintDown = itemView.findViewById(R.id.tv_Print_Down);
        }
    }

    public  interface OnItemClickListener{
        /**
         * Receives the tapped view, the row's bound position and the adapter's live list, after
         * the change has been made.
         */
        void mOnItemClick(View view, int position, List<Map<String,Object>> date);
    }

    public void setMyOnItemClickListener(OnItemClickListener myOnItemClickListener){
        this.myOnItemClickListener = myOnItemClickListener;
    }
}
