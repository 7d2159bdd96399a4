/*
 * Shows a list of Reward items as single-choice options in a RecyclerView, with exactly one row
 * highlighted at a time. The selection starts at position 0, and binding the selected position
 * records its name and reason code. A tap restores the previously remembered TextView to the gray
 * outlined look, highlights the tapped row and stores its text and code. Callers pass the list to
 * setData before the adapter is shown, then read getChooseString and getChooseTipOff_RewardId for
 * the current choice.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.bean.main.Reward;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物的适配
 */
public class Adapter_Reward extends RecyclerView.Adapter {
    /**
     * Position of the selected row; starting at 0 makes the first row the choice before any tap.
     */
    private int oldPosition = 0;
    /**
     * Reward reason code of the selected row; stays null until the selected position is bound or
     * tapped.
     */
    private String chooseId2;
    /**
     * TextView of the currently highlighted row, kept so the next tap can restore its gray,
     * outlined style.
     */
    private TextView textView;
    private List<Reward> list;
    private List<String> listString;
    /**
     * Display text of the selected row; empty until that row is bound or tapped.
     */
    private String chooseString = "";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false);
        GrideHolder holder = new GrideHolder(view);
        return holder;
    }
    /**
     * Stores the list reference as given; getItemCount returns 0 while it is null.
     */
    public void setData(ArrayList<Reward> list) {
        this.list = list;
    }
    public void setDataString(ArrayList<String> listString) {
        this.listString = listString;
    }
    public String getChooseTipOff_RewardId(){
        return chooseId2;
    }
    public String getChooseString(){
        return chooseString;
    }
    private Context context;
    public Adapter_Reward(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final GrideHolder holder = (GrideHolder) holder1;
        final Reward data = list.get(position);
        holder.textView.setText(data.getRewardReasonName());
        holder.textView2.setVisibility(View.GONE);
        // The selected position gets white text on a filled red background, and binding it
        // refreshes the stored choice; every other row is drawn gray with an outline.
        if(position == oldPosition){
            textView = holder.textView;
            holder.textView.setTextColor(context.getResources().getColor(R.color.titlewhite));
            setBackground(holder.itemView, R.drawable.corner3dp_redfull);
            chooseString = holder.textView.getText().toString();
            chooseId2 = data.getRewardReasonCode();
        }else{
            holder.textView.setTextColor(context.getResources().getColor(R.color.gray));
            setBackground(holder.itemView, R.drawable.corner3dp_garyline_nofull);
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // textView is null only before any selected row has been bound or tapped;
                // otherwise the old highlight is removed, with the background reset on its parent
                // view.
                if(textView != null){
                    textView.setTextColor(context.getResources().getColor(R.color.gray));
                    setBackground((View) textView.getParent(), R.drawable.corner3dp_garyline_nofull);
                }
                holder.textView.setTextColor(context.getResources().getColor(R.color.titlewhite));
                setBackground(holder.itemView, R.drawable.corner3dp_redfull);
                textView = holder.textView;
                // Recording the position makes the same row come back highlighted when it is
                // rebound after scrolling.
                oldPosition = position;
                chooseString = holder.textView.getText().toString();
                chooseId2 = data.getRewardReasonCode();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    public class GrideHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView textView2;
        public GrideHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tab_indicator_hint);
            textView2 = (TextView) view.findViewById(R.id.tab_indicator_hint2);
        }
    }

    /**
     * Setting a background resource can replace the view's padding with the drawable's own, so the
     * padding is read first and reapplied afterwards.
     */
    public void setBackground(View view, int xml){
        int left,right,top,bottom;
        left = view.getPaddingLeft();
        right = view.getPaddingRight();
        top = view.getPaddingTop();
        bottom = view.getPaddingBottom();
        view.setBackgroundResource(xml);
        view.setPadding(left,top,right,bottom);
    }

}
