package com.ixnevex.newsmodule.activity.microlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows' data; each bound row is tagged with its position
 * (R.id.recyclerItemTag) and its taps go to onClick.
 */
public abstract class BaseRecyclerAdapterX<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    protected Context context;
    protected List<T> data = new ArrayList<>();

    public BaseRecyclerAdapterX(Context context) {
        this.context = context;
    }

    public View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(R.id.recyclerItemTag, position);
        holder.itemView.setOnClickListener(this);
    }

    /** A row was tapped; its position is the view's R.id.recyclerItemTag. */
    @Override
    public void onClick(View v) {
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
