/*
 * Adapter for bank rows, built on AZBaseAdapter, whose inherited mDataList holds the banks. Each
 * row shows only the bank's icon, loaded through xUtilsImageUtils with defaultbank2 as the default
 * image. Clicks are reported by position to a single ItemClickListener.
 */
package com.norrono.www.activity.fragment.my.set.bindcard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.set.bindcard.azlist.AZBaseAdapter;
import com.norrono.www.bean.Set.Bank;
import com.norrono.www.net.xUtilsImageUtils;

import java.util.List;

public class BankAdapter extends AZBaseAdapter<Bank, BankAdapter.ItemHolder> {

    ItemClickListener mItemClickListener;

    public BankAdapter(List<Bank> list) {
        super(list);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // The icon address comes from the bank at this position in mDataList.
        xUtilsImageUtils.display(holder.mBankIcon, R.mipmap.defaultbank2,mDataList.get(position).getBankIcon(),false);

        // The listener is attached when a row is bound, and only if it has already been set. A row
        // bound before setOnItemClickListener stays unclickable until it is bound again.
        if (mItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time; both activities check it against
                    // their own list size before using it.
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public void setOnItemClickListener(ItemClickListener clickListener){
        mItemClickListener = clickListener;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }


    class ItemHolder extends RecyclerView.ViewHolder {

        ImageView mBankIcon;

        ItemHolder(View itemView) {
            super(itemView);
            mBankIcon = (ImageView)itemView.findViewById(R.id.bankicon);
        }
    }
}
