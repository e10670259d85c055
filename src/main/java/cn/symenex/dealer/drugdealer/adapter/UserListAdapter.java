/*
 * Shows a list of strings, one per row, and highlights the row at the position given at
 * construction. Each row is a fresh LinearLayout holding the inflated layout, whose tvList text
 * view gets the string and a background color.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import java.util.List;

public class UserListAdapter extends ArrayAdapter<String> {
    private int resourceId;
    /**
     * Row position drawn with backgroudColor; every other row gets the past-item color. With index
     * 2, only row 2 is highlighted, and an index outside the list highlights no row.
     */
    private int index;

    public UserListAdapter(Context context,int textViewResourceId,List<String> objects,int index){
        super(context,textViewResourceId,objects);
        resourceId=textViewResourceId;
        this.index=index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String uModel = getItem(position);
        LinearLayout rowLayout=new LinearLayout(getContext());

        LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resourceId, rowLayout,true);
        TextView textView=(TextView) rowLayout.findViewById(R.id.tvList);
        if(position==index)
            textView.setBackgroundResource(R.color.backgroudColor);
        if(position!=index)
            textView.setBackgroundResource(R.color.listView_Past_Item_BackgroundColor);
        textView.setText(uModel);
        return rowLayout;
    }
}
