/*
 * Shows a list of photo tags as "#name" rows in a RecyclerView. setItems supplies the list, each
 * holder inflates item_tag, and row clicks go to an optional listener with the row's adapter
 * position.
 */
package com.alverex.app.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.data.photos.PhotoTag;

import java.util.List;

public class AdapterTags extends RecyclerView.Adapter {

	public static interface OnItemClickListener {
		void onItemClick(int position);
	}

	private List<PhotoTag> photoTags;

	private Context context;
	private OnItemClickListener onItemClickListener;

	public AdapterTags(Context context) {
		this.context = context;
	}

	/**
	 * The list is stored by reference and no notify method is called, so the RecyclerView does not
	 * redraw until the caller notifies it.
	 */
	public void setItems(List<PhotoTag> photoTags) {
		this.photoTags = photoTags;
	}

	/**
	 * Throws if setItems was never called or the position is out of range.
	 */
	public PhotoTag getItem(int position) {
		return photoTags.get(position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be attached before any items arrive.
		return photoTags != null ? photoTags.size() : 0;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.tv_item_tag)
		TextView tv_item_tag;

		private AdapterTags parent;

		ItemViewHolder(View itemView, AdapterTags parent) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			this.parent = parent;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The listener is read at click time, so one set after the holders were created still
			// receives clicks.
			if (parent.getOnItemClickListener() != null) {
				if (v == itemView) {
					// getAdapterPosition can be NO_POSITION (-1) while the layout is changing, and
					// that value is passed on unchanged.
					parent.getOnItemClickListener().onItemClick(getAdapterPosition());
				}
			}
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tag, viewGroup, false);
		return new ItemViewHolder(v, this);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ItemViewHolder holder = (ItemViewHolder) viewHolder;
		// A tag named "sunset" is shown as "#sunset".
		holder.tv_item_tag.setText(String.valueOf("#" + photoTags.get(position).name));
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}
}
