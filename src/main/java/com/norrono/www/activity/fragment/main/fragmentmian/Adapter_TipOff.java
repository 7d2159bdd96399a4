/*
 * Shows TipOff items as single-choice options, where the constructor's type picks both the field
 * and the look. Type 0 shows report names and codes, with the selected row outlined in red. Type 1
 * shows reward reason names and codes, with the selected row filled in red. As in the reward
 * adapter, the selected position is remembered, and a tap restyles the previous and the new row.
 * When type is 0 and the context is Activity_TipOff, each tap also calls showEdit, passing true
 * only for three specific report codes.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.bean.main.TipOff;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报与打赏原因的适配
 */
public class Adapter_TipOff extends RecyclerView.Adapter {
    /**
     * Position of the selected row; 0 means the first row is chosen before any tap.
     */
    private int oldPosition = 0;
    /**
     * Either a report code or a reward reason code, depending on type; null until the selected row
     * is bound or tapped.
     */
    private String chooseId;
    private TextView textView;
    private List<TipOff> list;
    private String chooseString = "";
    /**
     * 0 for report reasons, 1 for reward reasons; any other value makes getItemCount return 0, so
     * no rows are bound.
     */
    private int type = 0;

    public String getChooseTipOff_RewardId(){
        return chooseId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false);
        GrideHolder holder = new GrideHolder(view);
        return holder;
    }
    /**
     * Stores the list reference as given; getItemCount returns 0 while it is null.
     */
    public void setData(ArrayList<TipOff> list) {
        this.list = list;
    }
    private Context context;
    public Adapter_TipOff(Context context, int type){
        this.context = context;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final GrideHolder holder = (GrideHolder) holder1;
        TipOff data = null;
        // data stays null for types other than 0 or 1, but those types report no items, so this
        // method is not reached for them.
        switch (type){
            case 0:
                data = list.get(position);
                holder.textView.setText(data.getReportName());
                break;
            case 1:
                data = list.get(position);
                holder.textView.setText(data.getRewardReasonName());
                break;
        }
        holder.textView2.setVisibility(View.GONE);
        // Binding the selected position refreshes the stored text and code and applies the style
        // for the current type.
        if(position == oldPosition){
            textView = holder.textView;
            if(type == 0){
                holder.textView.setTextColor(context.getResources().getColor(R.color.mainred));
                setBackground(holder.itemView, R.drawable.corner3dp_redline_nofull);
            }else{
                holder.textView.setTextColor(context.getResources().getColor(R.color.titlewhite));
                setBackground(holder.itemView, R.drawable.corner3dp_redfull);
            }
            chooseString = holder.textView.getText().toString();

            switch (type){
                case 0:
                    chooseId = data.getReportCode();
                    break;
                case 1:
                    chooseId = data.getRewardReasonCode();
                    break;
            }
        }else{
            holder.textView.setTextColor(context.getResources().getColor(R.color.gray));
            setBackground(holder.itemView, R.drawable.corner3dp_garyline_nofull);
        }
        // data is reassigned in the switch above, so a final copy is needed for the anonymous
        // listener to capture it.
        final TipOff finalData = data;
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // textView is null only before any selected row has been bound or tapped;
                // otherwise the previous highlight is reset to gray.
                if(textView != null){
                    textView.setTextColor(context.getResources().getColor(R.color.gray));
                    setBackground((View) textView.getParent(), R.drawable.corner3dp_garyline_nofull);
                }
                // The new row, position, text and code are stored before restyling, so the
                // showEdit check below sees the tapped code.
                textView = holder.textView;
                oldPosition = position;
                chooseString = holder.textView.getText().toString();
                switch (type){
                    case 0:
                        chooseId = finalData.getReportCode();
                        break;
                    case 1:
                        chooseId = finalData.getRewardReasonCode();
                        break;
                }
                if(type == 0){
                    holder.textView.setTextColor(context.getResources().getColor(R.color.mainred));
                    setBackground(holder.itemView, R.drawable.corner3dp_redline_nofull);

                    // The check is skipped when the adapter is hosted elsewhere; for any code
                    // other than the three listed, showEdit(false) is called.
                    if(context instanceof Activity_TipOff){
                        if("RYF00005".equals(chooseId) || "RPL00005".equals(chooseId) || "RWZ00006".equals(chooseId)){
                            ((Activity_TipOff) context).showEdit(true);
                        }else{
                            ((Activity_TipOff) context).showEdit(false);
                        }
                    }
                }else{
                    holder.textView.setTextColor(context.getResources().getColor(R.color.titlewhite));
                    setBackground(holder.itemView, R.drawable.corner3dp_redfull);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Both types count the same list; any other type yields 0.
        int length = 0;
        switch (type) {
            case 0:
                length = list == null ? 0 : list.size();
                break;
            case 1:
                length = list == null ? 0 : list.size();
                break;
        }
        return length;
    }
    /**
     * Holds the label view and a second view that binding always hides.
     */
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
