package com.ixdeza.pizzatirazhe.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.widget.TextView;

import java.util.List;

/**
 * Shows a plain list of strings, one per themed card row. It reads only the list given to the
 * constructor, which it holds by reference rather than copying.
 */
public class OffsAdapter extends RecyclerView.Adapter<OffsAdapter.OffsViewHolder> {

    private BaseActivity activity;
    private List<String> items;

    public OffsAdapter(BaseActivity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }



    @Override
    public void onBindViewHolder(OffsViewHolder holder, int position) {
        String item = items.get(position);
        holder.text.setText(item);

        // The inflated row root must be a CardView for this cast to succeed. The card theme is
        // applied again on every bind, so reused rows pick it up too.
        CardView parent = (CardView) holder.itemView;
        AppHelper.applyCardTheme(parent);
    }

    @Override
    public int getItemCount() {
        // Size comes from the held list, so that list must be non-null.
        return items.size();
    }

    @Override
    public OffsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_offs_list_row, parent, false);
        return new OffsViewHolder(itemView,viewType);
    }

    public static class OffsViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        public OffsViewHolder(View itemView,int ViewType) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.my_offs_row_text);
        }

    }

}
