/*
 * Lists problem-feedback entries by title, each row showing its title and one fixed drawable. A
 * tap on a row goes through BaseNoDoubleClickListener's onNoClick and hands that row's bean to the
 * listener registered through setOnProblesOnClickListener, if one exists. The list passed to the
 * constructor is kept by reference and read on every bind and click.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BaseNoDoubleClickListener;
import cn.symenex.dealer.drugdealer.domain.ProblemsBean;

import java.util.List;

/**
 * 问题反馈界面的RecycleView的Adapter
 */

public class ProblemsAdapter extends RecyclerView.Adapter<ProblemsAdapter.ProblemViewHolder> {

    private Context mContext;
    private List<ProblemsBean.ProblemBean> mDatas;
    private LayoutInflater mInflater;

    /**
     * May be null, in which case taps are dropped. It is checked at click time rather than bind
     * time, so a listener set later still works for rows already bound.
     */
    private OnProblemsOnClickListener mOnProblesOnClickListener;

    public ProblemsAdapter(Context context,List<ProblemsBean.ProblemBean> datas){
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ProblemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.problems_item_layout,viewGroup,false);
        return new ProblemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProblemViewHolder problemViewHolder, final int position) {
        problemViewHolder.tvProblemTitle.setText(mDatas.get(position).getTitle());

        // The same drawable is set on every bind rather than being chosen per row.
        problemViewHolder.ivProblemDir.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_dri));

        // A new handler is created per bind. It captures this bind's position and reads mDatas
        // only when tapped.
        problemViewHolder.rlProblemsItemLayout.setOnClickListener(new BaseNoDoubleClickListener() {

            @Override
            protected void onNoClick(View v) {
                if (mOnProblesOnClickListener != null){
                    mOnProblesOnClickListener.problemItemClick(v,mDatas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero instead of throwing when no list was given.
        if(mDatas == null || mDatas.size() == 0){
            return 0;
        }
        return mDatas.size();
    }

    class ProblemViewHolder extends RecyclerView.ViewHolder{

        private TextView tvProblemTitle;
        private ImageView ivProblemDir;
        private RelativeLayout rlProblemsItemLayout;

        public ProblemViewHolder(View itemView) {
            super(itemView);
            tvProblemTitle = itemView.findViewById(R.id.tvProblemTitle);
            ivProblemDir = itemView.findViewById(R.id.ivProblemDir);
            rlProblemsItemLayout = itemView.findViewById(R.id.rlProblemsItemLayout);

        }
    }

    //自定义的条目点击事件
    public interface OnProblemsOnClickListener{
        /**
         * Gets the tapped row view and the bean at that row's position.
         */
        void problemItemClick(View view, ProblemsBean.ProblemBean problemBean);
    }

    public void setOnProblesOnClickListener(OnProblemsOnClickListener onProblemOnClickListener){
        this.mOnProblesOnClickListener = onProblemOnClickListener;
    }

}
