/*
 * Lists unit names from Shouhuo records as single-TextView rows for an AdapterView, reusing row
 * views through a ViewHolder kept in the view's tag. When a listener is set, tapping a name passes
 * the view, its position and the name text to that listener.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Shouhuo;

import java.util.List;

public class ShouHuoDwDataAdapter extends BaseAdapter {

    private OnMyItemListener myItemListener;

    private Context context;
    private List<Shouhuo> shouhuosData;



    public ShouHuoDwDataAdapter(Context context, List<Shouhuo> data){
        this.context = context;
        this.shouhuosData =data;
    }


    @Override
    public int getCount() {
        return shouhuosData.size();
    }

    @Override
    public Object getItem(int position) {
        return shouhuosData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.scqy_name_item_style,parent,false);

            holder.tv_ScqyName = (TextView) view.findViewById(R.id.tv_ScqyName);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // 复用的条目也要绑定当前位置的点击事件
        if(myItemListener != null){
            holder.tv_ScqyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is read again from shouhuosData at tap time, so it is whatever
                    // entry sits at that position when tapped.
                    myItemListener.onMyItemClick(v,position,shouhuosData.get(position).getUnitname().toString());
                }
            });
        }

        // Shows the same text that the click handler passes on as unitName.
        holder.tv_ScqyName.setText(shouhuosData.get(position).getUnitname().toString());


        return view;
    }

    class ViewHolder{

        private TextView tv_ScqyName;

    }

    public  interface OnMyItemListener{
        /**
         * unitName is the toString of getUnitname for the record at position.
         */
        void onMyItemClick(View view, int position, String unitName);
    }

    public void setOnItemClickListener(OnMyItemListener myItemListener){
        this.myItemListener = myItemListener;
    }
}
