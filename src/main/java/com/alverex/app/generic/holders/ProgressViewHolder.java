/*
 * Wraps the item_progress layout and its ProgressWheel as a RecyclerView row; newInstance inflates
 * it and the constructor binds the wheel.
 */
package com.alverex.app.generic.holders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.pw_item_progress) ProgressWheel pw_item_progress;

    public static ProgressViewHolder newInstance(ViewGroup viewGroup) {
        // Inflated with the parent for layout params but not attached, since RecyclerView adds the
        // item view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_progress, viewGroup, false);

        return new ProgressViewHolder(v);
    }

    public ProgressViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, itemView);
    }

    public void setProgress(){
    }
}
