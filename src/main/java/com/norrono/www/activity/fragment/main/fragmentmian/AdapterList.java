/*
 * Presents one combined list: header views first, then every row of the wrapped adapter, then the
 * footers not marked gone. Header and footer positions get view types offset from TYPE_HEADER and
 * TYPE_FOOTER by their index, and onCreateViewHolder uses those ranges to return the stored view
 * itself; any other type is delegated to the wrapped adapter. An observer on the wrapped adapter
 * turns each of its change events into a full refresh here, so callers may notify either adapter.
 * A scroll listener fires onLoadMore when scrolling stops with the last combined position visible.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header and footer views and load-more callbacks: reaching the last
 * row calls onLoadMore, a tap on a footer calls onClickLoadMore, a tap on a row calls onItemClick
 * with the row's position in the wrapped adapter. A gone footer is left out of the list.
 */
public class AdapterList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and footer types are these bases plus an index, so a wrapped view type falling in one
     * of these ranges would be taken for a header or footer.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    public RecyclerView.Adapter adapter;
    private List<View> headers = new ArrayList<View>();
    private List<View> footers = new ArrayList<View>();
    /**
     * A subset of footers: a footer listed here stays registered but takes no position in the
     * list.
     */
    private List<View> goneFooters = new ArrayList<View>();
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onClickLoadMore();

        void onItemClick(View view, int position);
    }

    public AdapterList(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Each change is passed on as a full refresh, so wrapped positions never need shifting by
        // the header count.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeader(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void visibleFooter() {
        goneFooters.clear();
        notifyDataSetChanged();
    }

    public void visibleFooter(View view) {
        goneFooters.remove(view);
        notifyDataSetChanged();
    }

    public void goneFooter() {
        goneFooters.clear();
        goneFooters.addAll(footers);
        notifyDataSetChanged();
    }

    public void goneFooter(View view) {
        // The contains check keeps duplicates out, so a single visibleFooter(view) call is enough
        // to show the footer again.
        if (!goneFooters.contains(view)) {
            goneFooters.add(view);
        }
        notifyDataSetChanged();
    }

    private List<View> shownFooters() {
        // Copied from footers in order, so shown footers keep their relative order.
        List<View> shown = new ArrayList<View>(footers);
        shown.removeAll(goneFooters);
        return shown;
    }

    public void setOnloadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        this.onLoadMoreListener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Needs a LinearLayoutManager; with any other manager onLoadMore is never called.
                // getItemCount counts headers and shown footers, so e.g. 2 headers, 10 rows and
                // one shown footer trigger when position 12 is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager instanceof LinearLayoutManager
                        && onLoadMoreListener != null && getItemCount() > 0
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == getItemCount() - 1) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + shownFooters().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        position -= headers.size();
        if (position < adapter.getItemCount()) {
            return adapter.getItemViewType(position);
        }
        // Maps a position past the rows to a shown footer and back to its index in footers, so its
        // type stays fixed when another footer is gone; e.g. footers [a, b] with a gone put b at
        // the first footer position with type TYPE_FOOTER + 1.
        return TYPE_FOOTER + footers.indexOf(shownFooters().get(position - adapter.getItemCount()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new ViewHolder(headers.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            View footer = footers.get(viewType - TYPE_FOOTER);
            // The listener is set on the stored footer view itself each time a holder is created
            // for it.
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onClickLoadMore();
                    }
                }
            });
            return new ViewHolder(footer);
        }
        final RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoadMoreListener != null) {
                    // The position is read at click time, so it is current after inserts;
                    // subtracting the headers gives the index in the wrapped adapter.
                    onLoadMoreListener.onItemClick(v, holder.getAdapterPosition() - headers.size());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        position -= headers.size();
        // Headers and footers get no binding: they are shown as they were added.
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
