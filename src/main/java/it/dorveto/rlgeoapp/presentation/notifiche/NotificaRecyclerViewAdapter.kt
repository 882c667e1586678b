/*
 * Shows a fixed list of stored notifications, one row each with title, link, message, a bold date
 * and an unread icon. Tapping a row marks it read in the database on the IO dispatcher, then
 * switches to the main thread to open its link in an external browser. The adapter never notifies
 * itself of changes, so the icon reflects only the `read` value each entity had when the list was
 * supplied.
 */
package it.dorveto.rlgeoapp.presentation.notifiche

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.NortificaItemBinding
import it.dorveto.rlgeoapp.extensions.openExternalBrowser
import it.dorveto.rlgeoapp.extensions.toNotificationDate
import it.dorveto.rlgeoapp.presentation.MainActivity

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [RecyclerView.Adapter] that can display a [NotificationEntity].
 */
class NotificaRecyclerViewAdapter(private val values: List<NotificationEntity>) : RecyclerView.Adapter<NotificaRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Passing false lets RecyclerView attach the row view itself; attaching it here would add
        // it to the parent twice.
        return ViewHolder(NortificaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.titolo.text = item.title
        holder.link.text = item.link
        holder.contenuto.text = item.message
        // The stored timestamp is treated as epoch milliseconds, which is what `Date(Long)`
        // expects.
        holder.data.text = Date(item.timestamp).toNotificationDate();
        holder.data.setTypeface(holder.data.typeface, Typeface.BOLD);
        // GONE rather than INVISIBLE, so read rows leave no blank space where the icon was.
        holder.icona.visibility = if(item.read) View.GONE else View.VISIBLE

        // The database is looked up on each bind and captured by the click listener below.
        val db = AppDatabase.getDatabase(MainActivity.applicationContext())
        holder.itemView.setOnClickListener {

            // Mark the notification as read, then open its link (if any) on the main thread
            CoroutineScope(Dispatchers.IO).launch {
                val notificationDao = db.notificationDao()
                notificationDao.readNotificatios(item.id)

                withContext(Dispatchers.Main) {
                    // For a blank link the tap only marks the notification read.
                    if(item.link.isNotBlank())
                        holder.itemView.context.openExternalBrowser(item.link)
                }
            }

        }
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder( binding: NortificaItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val titolo: TextView = binding.title
        val contenuto: TextView = binding.content
        val data: TextView = binding.data
        val link: TextView = binding.link;
        val icona: ImageView = binding.busta;


        override fun toString(): String {
            return super.toString() + " '" + titolo.text + "'"
        }
    }

}
