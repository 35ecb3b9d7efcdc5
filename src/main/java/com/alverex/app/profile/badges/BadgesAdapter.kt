/*
 * Feeds a RecyclerView from a list of Badge that the adapter holds. setItems swaps the list and
 * getItemCount reports its size. onBindViewHolder reads the badge at each position, has Glide load
 * badge.paths.md into the holder's image with a cross-fade, and sets the name text. Holders are
 * inflated from item_badge and find their two views once, in the constructor, so binding does no
 * lookups by id.
 */
package com.alverex.app.profile.badges

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alverex.app.R
import com.alverex.app.data.users.Badge
import com.bumptech.glide.Glide

/**
 * Shows each badge as its image and name; a tap hands the badge to onClick.
 */
class BadgesAdapter(private val onClick: (Badge) -> Unit) : RecyclerView.Adapter<BadgesAdapter.BadgeViewHolder>() {

    private var items: List<Badge> = emptyList()

    /**
     * Replaces the list and redraws, so callers need not notify.
     */
    fun setItems(badges: List<Badge>) {
        items = badges
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_badge, parent, false)
        return BadgeViewHolder(view)
    }

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        val badge = items[position]
        Glide.with(holder.itemView.context)
                .load(badge.paths.md)
                .crossFade()
                .into(holder.image)
        holder.name.text = badge.name
        // The listener captures the badge, not the position, so a tap reports the badge that was
        // bound when the row was last bound; rebinding the row replaces the listener.
        holder.itemView.setOnClickListener { onClick(badge) }
    }

    override fun getItemCount(): Int = items.size

    class BadgeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.iv_item_badge)
        val name: TextView = view.findViewById<TextView>(R.id.tv_item_badge_name)
    }
}
