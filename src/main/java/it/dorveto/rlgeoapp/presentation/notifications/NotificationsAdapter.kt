/*
 * Fills one RecyclerView row per label/value pair, putting the pair's first value in the label
 * view and the second in the value view. The list is only read, so the row count is its size and
 * each position indexes it directly. Nothing on the row reacts to taps.
 */
package it.dorveto.rlgeoapp.presentation.notifications

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.NotificationItemBinding

/**
 * The key/value pairs of one notification, one row each, in the order given.
 */
class NotificationsAdapter(private val items: List<Pair<String, String>>) :
    RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

    inner class NotificationViewHolder(private val binding: NotificationItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Pair<String, String>) {
            binding.label.text = item.first
            binding.value.text = item.second
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        // Inflated with attachToParent false, because RecyclerView adds the row view to the parent
        // itself.
        return NotificationViewHolder(NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
