/*
 * Lists payment history rows in one of two modes chosen at construction. Type 0 shows purchase
 * records with title, time, diamonds bought and the amount paid; any other type shows transactions
 * with title, time and an amount coloured by transaction type.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.bean.Set.Transaction;

import java.util.ArrayList;
import java.util.List;

public class Adapter_RechargeList extends RecyclerView.Adapter {
    Activity context;
    /**
     * The Activity is used only to resolve colour resources; type 0 selects purchase records.
     */
    public Adapter_RechargeList(Activity context,int type) {
        this.context=context;
        this.type=type;
    }
    private List<Transaction> list;
    private int type;

    /**
     * Does not notify the adapter; the caller refreshes the list.
     */
    public void setData(ArrayList<Transaction> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_recharge,viewGroup,false);
        return new MyHolder(view);
    }
    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView paywayname,paywaydate,paywaymoney,buymoney;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            paywayname=(TextView) itemView.findViewById(R.id.paywayname);
            paywaydate=(TextView) itemView.findViewById(R.id.paywaydate);
            paywaymoney=(TextView) itemView.findViewById(R.id.paywaymoney);
            buymoney=(TextView) itemView.findViewById(R.id.buymoney);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
       final MyHolder holder1 = (MyHolder)holder;
        if(type==0){
            holder1.paywaydate.setText(list.get(position).getPaymentTime());
            holder1.paywayname.setText(list.get(position).getBuyTitle());
            holder1.paywaymoney.setText(list.get(position).getBuyAmount()+"红钻");
            holder1.buymoney.setText("花费："+list.get(position).getPaymentAmount()+"元");
            // The cost line is shown only in type 0; in other modes it keeps the visibility set by
            // the layout.
            holder1.buymoney.setVisibility(View.VISIBLE);
        }else {
            holder1.paywayname.setText(list.get(position).getTransactionTitle());
            holder1.paywaydate.setText(list.get(position).getTransactionTime());
            // Type "1" uses the addmoney colour; any other value, including null, uses minusmoney.
            if("1".equals(list.get(position).getTransactionType())){
                holder1.paywaymoney.setTextColor(context.getResources().getColor(R.color.addmoney));
            }else {
                holder1.paywaymoney.setTextColor(context.getResources().getColor(R.color.minusmoney));
            }
            // The amount is shown as given, with no unit appended.
            holder1.paywaymoney.setText(list.get(position).getTransactionAmount());
        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
}
