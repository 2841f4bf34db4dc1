/*
 * Adapts one list of items to RecyclerView rows. onCreateViewHolder inflates the item layout into
 * a binding and keeps it in a private view holder. onBindViewHolder then passes that binding, the
 * item at the position and the holder to the subclass's onSimpleBindItem. The row count is the
 * size of whatever list setList last stored, so that list must not be null, and changes to it
 * appear only after a notify call.
 */
package com.kunminx.architecture.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one list: each row is inflated from the item layout through data
 * binding and bound by onSimpleBindItem.
 */
public abstract class SimpleBaseBindingAdapter<M, B extends ViewDataBinding> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final int mLayoutId;
    /**
     * Starts empty, so getItemCount returns 0 until setList is called.
     */
    private List<M> mList = new ArrayList<>();

    public SimpleBaseBindingAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Keeps the given list itself, not a copy; call notifyDataSetChanged after.
     */
    public void setList(List<M> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToParent false, because RecyclerView attaches its rows itself.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), mLayoutId, parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onSimpleBindItem(((BindingViewHolder) holder).binding, mList.get(position), holder);
    }

    protected abstract void onSimpleBindItem(B binding, M item, RecyclerView.ViewHolder holder);

    private class BindingViewHolder extends RecyclerView.ViewHolder {
        final B binding;

        BindingViewHolder(B binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
