/*
 * Shows each push preference as one switch row in a RecyclerView and reports row taps to a single
 * listener with the row's position, canonical name and new checked state. The item list comes in
 * through setItems and is held by reference, so setPushPreferenceEnabled changes the caller's
 * objects. A shared enabled flag greys out every row at once. Changes to that flag or to the items
 * appear only after the owner calls a notify method, because none of the setters do.
 */
package com.alverex.app.settings.notifications;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.data.notifications.PushPreference;

import java.util.List;

public class NotificationsSettingsAdapter extends RecyclerView.Adapter {


    private Context mContext;

    private OnItemClickListener onItemClickListener;

    private List<PushPreference> mPushPreferences;

    /**
     * Applied to every row on bind; it stays false until setEnable is called, so rows start
     * disabled.
     */
    private boolean mEnable;


    public NotificationsSettingsAdapter(Context context) {
        mContext = context;
    }


    public void setItems(List<PushPreference> pushPreferences) {
        mPushPreferences = pushPreferences;
    }

    /**
     * Changes only the stored flag, because the row's switch already shows the new state from the
     * tap and a later rebind will agree with it. Needs a list to be set and an in-range position.
     */
    public void setPushPreferenceEnabled(int position, boolean enabled) {
        getItem(position).pushEnabled = enabled;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public PushPreference getItem(int position) {
        return mPushPreferences.get(position);
    }

    public List<PushPreference> getItems() {
        return mPushPreferences;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows before setItems is
        // called.
        return mPushPreferences != null ? mPushPreferences.size() : 0;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String canonical, boolean enabled);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notifications_settings_item, viewGroup, false);
        return new ItemViewHolder(v, NotificationsSettingsAdapter.this);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // Text, checked state and enabled flag are all reset on each bind because holders are
        // reused across positions.
        itemViewHolder.notifications_settings_item_switch.setText(mPushPreferences.get(position).label);
        itemViewHolder.notifications_settings_item_switch.setChecked(mPushPreferences.get(position).pushEnabled);
        itemViewHolder.notifications_settings_item_switch.setEnabled(mEnable);
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }





    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private NotificationsSettingsAdapter parent;

        @BindView(R.id.notifications_settings_item_switch)
        SwitchCompat notifications_settings_item_switch;

        ItemViewHolder(View itemView, NotificationsSettingsAdapter parent) {
            super(itemView);
            this.parent = parent;
            ButterKnife.bind(this, this.itemView);

            // The switch toggles its own checked state before this listener runs, so onClick reads
            // the new value.
            this.notifications_settings_item_switch.setOnClickListener(ItemViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while a rebind is pending; such a click is
            // dropped, and the rebind shows the row's stored state again.
            if (parent.getOnItemClickListener() != null && v == notifications_settings_item_switch
                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                parent.getOnItemClickListener().onItemClick(getAdapterPosition(), parent.getItem(getAdapterPosition()).canonicalName, notifications_settings_item_switch.isChecked());
            }
        }


    }





}
