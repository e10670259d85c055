/*
 * Feeds SyncProductData records to a list widget and lets the user tick at most one row through
 * its checkbox. getView reuses a recycled row through its ViewHolder tag, wires the checkbox to
 * the registered listener, restores the checked state from the states map and fills the text
 * columns. When a box is checked, the listener gets the product's id, every stored state is reset,
 * the clicked position is set true and the list redraws, so only that box stays ticked. The
 * listener must be set before rows are drawn, since getView attaches the click handler only when
 * one exists.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sync_Product_Adapter extends BaseAdapter {
    /**
     * The list passed to the listener; each click replaces it with a new one, so it holds at most
     * the single id added on that click.
     */
    private List<Integer> indexs = new ArrayList<>();
    /**
     * Checked state per row, keyed by the position as a decimal string, for example key 3 for the
     * fourth row. getView stores false for every position it draws, so the keys grow to cover each
     * row shown so far.
     */
    HashMap<String, Boolean> states = new HashMap<>();
    private List<SyncProductData> productData;
    private Context context;
    private Map<Integer, Integer> selected;
    private Integer index = 0;
    private onItemClickListener listener;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Click callback: v is the checkbox, postion the row, and selectedIndexs the list built by
     * that click.
     */
    public interface onItemClickListener {
        void onItemClick(View v, int postion, List<Integer> selectedIndexs);
    }

    public void setOnItemClickLinister(onItemClickListener listener) {
        this.listener = listener;
    }

    public Sync_Product_Adapter(Context context, List<SyncProductData> data) {
        this.context = context;
        this.productData = data;

    }

    @Override
    public int getCount() {
        return productData.size();
    }

    @Override
    public Object getItem(int position) {
        return productData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the slot, not the product, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;

        // A null convertView means there is no row to recycle: inflate one, look up its views
        // once, and keep the holder in the view's tag so later calls skip findViewById.
        if (convertView == null) {
            Log.d("初始", "dsfa");
            //重新创建对象，
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.product_item_style, parent, false);

            //实例化
            holder.cbClick = (CheckBox) view.findViewById(R.id.cb_Prod_Xuan);
            holder.jyid = (TextView) view.findViewById(R.id.tv_Prod_jyid);
            holder.cpcode = (TextView) view.findViewById(R.id.tv_Prod_Cpcode);
            holder.cpname = (TextView) view.findViewById(R.id.tv_Prod_Cpname);
            holder.pzwh = (TextView) view.findViewById(R.id.tv_Prod_Pzwh);
            holder.gg = (TextView) view.findViewById(R.id.tv_Prod_Gg);
            holder.unit = (TextView) view.findViewById(R.id.tv_Prod_Unit);
            holder.cbprice = (TextView) view.findViewById(R.id.tv_Prod_Cbprice);
            holder.xsprice = (TextView) view.findViewById(R.id.tv_Prod_Xsprice);
            holder.bzday = (TextView) view.findViewById(R.id.tv_Prod_Bzday);
            holder.yjday = (TextView) view.findViewById(R.id.tv_Prod_Yjday);
            holder.suname = (TextView) view.findViewById(R.id.tv_Prod_Suname);
            holder.creater = (TextView) view.findViewById(R.id.tv_Prod_Creater);
            holder.created = (TextView) view.findViewById(R.id.tv_Prod_Created);
            holder.bz = (TextView) view.findViewById(R.id.tv_Prod_Bz);

            view.setTag(holder);

        } else {

            //否则利用以前的对象
            holder = (ViewHolder) convertView.getTag();

            // A recycled row's tag holds the holder made when it was inflated, and every column
            // below is overwritten so the previous row's data does not show through.
            view = convertView;
        }

        //获取用户对象数据
        final SyncProductData product = productData.get(position);
        // The handler is set again on each bind because a recycled view may now show a different
        // position; it captures this call's position, product and holder.
        if (listener != null) {
            final ViewHolder finalHolder = holder;
            holder.cbClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexs = new ArrayList<>();
                    if (finalHolder.cbClick.isChecked()) {
                        // The product id, not the row position, is what the listener receives as
                        // the selection.
                        indexs.add(product.getId());
                        listener.onItemClick(finalHolder.cbClick, position, indexs);

                        /**
                         * 遍历，清除 ++++还原
                         */
                        for (String key : states.keySet()) {
                            // Resetting every key before marking this position keeps the selection
                            // single. For example, with row 2 ticked, ticking row 5 sets key 2
                            // false and key 5 true, and the redraw unticks row 2.
                            states.put(key, false);
                            Log.d("key", key);
                        }
                        states.put(String.valueOf(position), finalHolder.cbClick.isChecked());
                        // Rows already on screen reread states on this redraw and drop their old
                        // tick.
                        notifyDataSetChanged();
                    } else {
                        // On uncheck the row's state is cleared; indexs was just replaced by an
                        // empty list, so the listener is called with no selected ids.
                        states.put(String.valueOf(position), false);
                        for (int i = 0; i < indexs.size(); i++) {
                            if ((indexs.get(i) - 1) == position) {
                                indexs.remove(i);
                                states.put(String.valueOf(position), finalHolder.cbClick.isChecked());
                                return;
                            }
                        }
                        listener.onItemClick(finalHolder.cbClick, position, indexs);
                    }
                }
            });
        }
        boolean state;
        // The null test comes first because the map holds Boolean objects, and comparing a missing
        // entry with false would unbox null and throw; a missing key is also stored as false here.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            state = false;
            states.put(String.valueOf(position), false);
        } else {
            state = true;
        }

        // Set on every bind because a recycled checkbox keeps whatever tick its previous row had.
        holder.cbClick.setChecked(state);
        holder.jyid.setText(product.getJyid().toString().trim());
        holder.cpcode.setText(product.getCpid().toString().trim());
        holder.cpname.setText(product.getCpname().toString().trim());
        holder.pzwh.setText(product.getPzwh().toString().trim());
        holder.gg.setText(product.getGg().toString().trim());
        holder.unit.setText(product.getUnit().toString().trim());
        // When the cost price's text is the literal word null, a dash is shown instead, and the
        // selling price and yjday follow the same rule. The other fields are shown as given and
        // must be non-null.
        if (!product.getCbprice().toString().trim().equals("null")) {
            holder.cbprice.setText(product.getCbprice().toString().trim());
        } else {
            holder.cbprice.setText("-");
        }
        if (!product.getXsprice().toString().trim().equals("null")) {
            holder.xsprice.setText(product.getXsprice().toString().trim());
        } else {
            holder.xsprice.setText("-");
        }
        holder.bzday.setText(product.getBzday().toString().trim());
        if (!product.getYjday().toString().trim().equals("null")) {
            holder.yjday.setText(product.getYjday().toString().trim());
        } else {
            holder.yjday.setText("-");
        }
        holder.suname.setText(product.getSuname().toString().trim());
        // created is shown as returned, without the date formatter.
        holder.created.setText(product.getCreated());
        holder.bz.setText(product.getBz().toString().trim());
        return view;
    }

    /**
     * Holder for one row's views, stored in that row's tag.
     */
    class ViewHolder {
        public CheckBox cbClick;
        public TextView jyid;
        public TextView cpcode;
        public TextView cpname;
        public TextView pzwh;
        public TextView gg;
        public TextView unit;
        public TextView cbprice;
        public TextView xsprice;
        public TextView bzday;
        public TextView yjday;
        public TextView suname;
        public TextView creater;
        public TextView created;
        public TextView bz;
    }
}
