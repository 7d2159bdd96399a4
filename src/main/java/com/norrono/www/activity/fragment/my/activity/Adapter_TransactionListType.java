/*
 * Row of selectable transaction-type chips that reuses the recharge item layout with its second
 * text hidden. The chip at index currunt is drawn highlighted and the others grey. A click only
 * reports its position to the registered listener; the adapter never moves the highlight itself,
 * so the caller updates it through setCurrunt.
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
import com.norrono.www.bean.Set.TransactionListType;

import java.util.ArrayList;
import java.util.List;

public class Adapter_TransactionListType extends RecyclerView.Adapter {
    public Adapter_TransactionListType(Context context) {
           this.context=context;
    }
    Context context;
    private List<TransactionListType> list;

    public void setData(ArrayList<TransactionListType> list) {
        this.list = list;
    }
    /**
     * Index of the highlighted chip, 0 by default and changed only by setCurrunt.
     */
    private int currunt;

    /**
     * Takes effect when rows are bound again; this method does not notify the adapter.
     */
    public void setCurrunt(int currunt) {
        this.currunt = currunt;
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        GrideHolder holder1 = (GrideHolder)holder;
        final TransactionListType transactionListType=list.get(position);
        holder1.textView.setText(transactionListType.getTransactionTypeName());
        // This layout's second text has no use here, so it is hidden.
        holder1.textView2.setVisibility(View.GONE);
        if(currunt==position){
            holder1.textView.setTextColor(context.getResources().getColor(R.color.titlewhite));
            setBackground(holder1.itemView, R.drawable.corner3dp_redfull);
        }else {
            holder1.textView.setTextColor(context.getResources().getColor(R.color.gray));
            setBackground(holder1.itemView, R.drawable.corner3dp_garyline_nofull);
        }
        // The click handler is attached at bind time, so a listener registered after a row is
        // bound has no effect on that row until it is bound again.
        if(mItemClickListener!=null)
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
    /**
     * Saves the padding and sets it again, because changing the background resource can reset it.
     */
    public void setBackground(View tv, int pic) {
        int paddingLeft = tv.getPaddingLeft();
        int paddingRight = tv.getPaddingRight();
        int paddingTop = tv.getPaddingTop();
        int paddingBottom = tv.getPaddingBottom();
        tv.setBackgroundResource(pic);
        tv.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
    }
    ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
    /**
     * Receives the adapter position of the clicked chip.
     */
    public interface ItemClickListener{
        public void onItemClick(int position);
    }

}
