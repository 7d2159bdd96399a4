/*
 * Single-choice grid of recharge options, each showing a price in yuan and an amount of red
 * diamonds. The selected row is tracked by position and by direct references to its views, so a
 * click can grey the old row and highlight the new one without rebinding. The selected diamond
 * amount can be read back as text through getChooseString.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.bean.Set.RechargeBean;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Recharge extends RecyclerView.Adapter {
    /**
     * The context is used only to resolve colour resources.
     */
    public Adapter_Recharge(Context context) {
           this.context=context;
    }
    Context context;
    private List<RechargeBean> list;
    /**
     * Selected position; it starts at 0, so the first option is highlighted on the first bind.
     */
    private int oldPosition=0;
    /**
     * Views of the highlighted row, kept so a click can un-highlight them directly.
     */
    private TextView view1,view2;
    private View view0;
    private String chooseId,chooseString="";

    /**
     * Does not notify the adapter, so the caller has to refresh the list afterwards.
     */
    public void setDataString(ArrayList<RechargeBean> list) {
        this.list = list;
    }

    public String getChooseId() {
        return chooseId;
    }

    public String getChooseString() {
        return chooseString;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_reward,viewGroup,false);
        return new GrideHolder(view);
    }
    public class GrideHolder extends RecyclerView.ViewHolder {
        TextView textView,textView2;
        public GrideHolder(@NonNull View itemView) {
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.tab_indicator_hint);
            textView2=(TextView)itemView.findViewById(R.id.tab_indicator_hint2);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final GrideHolder holder = (GrideHolder)viewHolder;
        final RechargeBean map=list.get(position);
        holder.textView.setText(map.getPaymentAmount()+"元");
        holder.textView2.setText(map.getBuyGold()+"红钻");
        // Binding the selected row records its views and its diamond amount, so a later click
        // knows which row to un-highlight.
        if(position==oldPosition){
            view0=holder.itemView;
            view1=holder.textView;
            view2=holder.textView2;
            holder.textView.setTextColor(context.getResources().getColor(R.color.titlewhite));
            holder.textView2.setTextColor(context.getResources().getColor(R.color.titlewhite));
            setBackground(holder.itemView, R.drawable.corner3dp_redfull);
            // Removes the unit suffix from the text; a buyGold of 100 shows "100红钻" and stores
            // "100".
            chooseString=holder.textView2.getText().toString().replace("红钻","");
        }else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.gray));
            holder.textView2.setTextColor(context.getResources().getColor(R.color.gray));
            setBackground(holder.itemView, R.drawable.corner3dp_garyline_nofull);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v!=null){
                    // Greys the row remembered from the last selection or bind before the clicked
                    // row takes over.
                    view1.setTextColor(context.getResources().getColor(R.color.gray));
                    view2.setTextColor(context.getResources().getColor(R.color.gray));
                    setBackground(view0, R.drawable.corner3dp_garyline_nofull);
                }
                view0=holder.itemView;
                view1=holder.textView;
                view2=holder.textView2;
                // Stores the clicked position, so that row keeps its highlight when it is bound
                // again.
                oldPosition=position;
                chooseString=holder.textView2.getText().toString().replace("红钻","");
                holder.textView.setTextColor(context.getResources().getColor(R.color.titlewhite));
                holder.textView2.setTextColor(context.getResources().getColor(R.color.titlewhite));
                setBackground(holder.itemView, R.drawable.corner3dp_redfull);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
    /**
     * setBackgroundResource can replace the view's padding with the drawable's own padding, so the
     * four values are saved first and set again after.
     */
    public void setBackground(View tv, int pic) {
        int paddingLeft = tv.getPaddingLeft();
        int paddingRight = tv.getPaddingRight();
        int paddingTop = tv.getPaddingTop();
        int paddingBottom = tv.getPaddingBottom();
        tv.setBackgroundResource(pic);
        tv.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
    }
}
