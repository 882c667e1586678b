/*
 * Lists topic keys, each with a translated label and a badge holding its unread count. Binding
 * sets the label, hides the badge and wires the tap. Attaching a row to the window starts a
 * coroutine that collects the topic's count from the database DAO and writes it into the badge.
 * Detaching cancels that coroutine, so each holder has at most one live collection, kept in
 * countJob, and only while the row is on screen.
 */
package it.dorveto.rlgeoapp.presentation.notifiche

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.TopicItemBinding

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * [RecyclerView.Adapter] that displays the subscribed topics, each with the count of its unread
 * notifications from [AppDatabase]; a tap hands the [TopicItem] to onTopicSelected.
 */
class TopicRecyclerViewAdapter(
    private val values: List<String>,
    private val onTopicSelected: (TopicItem) -> Unit
) : RecyclerView.Adapter<TopicRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(TopicItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val topic = values[position]
        // Unknown topic keys get an empty label, as on the other topic screens.
        holder.label.text = when (topic) {
            "Campagne" -> holder.itemView.context.getString(R.string.Campagne)
            "Giubileo_2025" -> holder.itemView.context.getString(R.string.giubileo_2025)
            "Generic" -> holder.itemView.context.getString(R.string.generic)
            else -> ""
        }
        // The badge is hidden on every bind because holders are recycled: without this, a row
        // could show the previous topic's count until the new flow emits.
        holder.badge.visibility = View.GONE

        holder.itemView.setOnClickListener {
            onTopicSelected(TopicItem(topic))
        }
    }

    /**
     * The unread count follows the table while the row is on screen.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // bindingAdapterPosition is NO_POSITION (-1) when the holder is not bound to this adapter.
        // getOrNull turns that into an early return, so no collection starts.
        val topic = values.getOrNull(holder.bindingAdapterPosition) ?: return
        // Cancels any earlier job, so two attaches without a detach in between never leave two
        // collectors writing to the same badge.
        holder.countJob?.cancel()
        // MainScope runs on the main dispatcher, which lets collect touch the badge directly. A
        // count of 0 hides the badge; any positive count shows it with the number.
        holder.countJob = MainScope().launch {
            AppDatabase.getDatabase(holder.itemView.context).notificationDao().countByTopic(topic)
                .collect { count ->
                    holder.badge.text = count.toString()
                    holder.badge.visibility = if (count > 0) View.VISIBLE else View.GONE
                }
        }
    }

    /**
     * Cancels before calling super and clears the field, so the next attach always starts one
     * fresh collection.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        holder.countJob?.cancel()
        holder.countJob = null
        super.onViewDetachedFromWindow(holder)
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(binding: TopicItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val label = binding.label
        val badge = binding.badge
        /**
         * Set only in onViewAttachedToWindow and cleared in onViewDetachedFromWindow.
         */
        var countJob: Job? = null

        override fun toString(): String {
            return super.toString() + " '" + label.text + "'"
        }
    }
}
