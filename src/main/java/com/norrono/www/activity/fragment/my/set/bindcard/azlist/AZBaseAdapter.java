package com.norrono.www.activity.fragment.my.set.bindcard.azlist;

import android.support.v7.widget.RecyclerView;

import com.norrono.www.bean.Set.Bank;

import java.util.List;

/**
 * List adapter over banks already sorted by initial; the initial of each row gives the section
 * titles (AZTitleDecoration) and the side-bar jumps.
 */
public abstract class AZBaseAdapter<T extends Bank, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mDataList;

    public AZBaseAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public String getSortLetters(int position) {
        // The list must already be sorted by initial. Section titles and jumps both read it row by
        // row.
        return mDataList.get(position).getBankInitial();
    }

    /** The first position whose initial is letters, or -1. */
    public int getSortLettersFirstPosition(String letters) {
        // A linear scan. Because the list is sorted, the first match is the start of that letter's
        // section.
        for (int i = 0; i < mDataList.size(); i++) {
            if (letters.equals(getSortLetters(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDataList == null ? 0 : mDataList.size();
    }
}
