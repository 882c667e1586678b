/*
 * Shows ExtendedNotification items in a ListAdapter. Each holder binds the title, the description
 * and an optional date, and sets a click listener that captures the notification it shows.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.ExtendedNotificationItemBinding
import it.dorveto.rlgeoapp.domain.models.ExtendedNotification
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.toNotificationDate

/**
 * The user's notifications from the server, one row each (title, description, date); a tap hands
 * the notification to the listener.
 */
class NotificationsListAdapter(internal val notificationClickListener: NotificationClickListener) :
    ListAdapter<ExtendedNotification, NotificationsListAdapter.NotificationViewHolder>(DIFF_CALLBACK) {

    interface NotificationClickListener {
        fun onNotificationClicked(extendedNotification: ExtendedNotification)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ExtendedNotification>() {
            // Only the same instance counts as the same item. A newly built list of equal but new
            // objects is therefore diffed as all rows removed and added, not as unchanged rows.
            override fun areItemsTheSame(oldItem: ExtendedNotification, newItem: ExtendedNotification) = oldItem === newItem

            // Checked only for pairs that are the same instance, so it is true whenever equals is
            // reflexive.
            override fun areContentsTheSame(oldItem: ExtendedNotification, newItem: ExtendedNotification) = oldItem == newItem
        }
    }

    inner class NotificationViewHolder(private val binding: ExtendedNotificationItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(notification: ExtendedNotification) {
            binding.title.text = notification.title
            binding.description.text = notification.description
            // A notification without a date leaves the date row empty and hidden.
            binding.date.text = notification.date?.toNotificationDate()
            // The date's null check also decides the visibility, so a recycled row that showed a
            // date hides it again when the new notification has none.
            binding.date.visibility = if (notification.date == null) View.GONE else View.VISIBLE
            // Set again on every bind, so the click always reports the notification this row shows
            // now.
            binding.root.setSafeOnClickListener {
                notificationClickListener.onNotificationClicked(notification)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(ExtendedNotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
