/*
 * Lists notification topics, each with a checkbox, and on save replaces the Firebase Messaging
 * topic subscriptions with the checked ones. Rows start from the fragment's subscribedTopics and
 * flip on tap, and listaSelezionati keeps the checked names. The save handler clears the stored
 * "subscribedTopics" set and unsubscribes from every topic in values. When that batch ends it
 * subscribes only the selected ones, then stores the selection, dismisses the progress dialog and
 * goes back. Binding, topicsPreferences, progress and activity all come from the delegate
 * fragment.
 */
package it.dorveto.rlgeoapp.presentation.notifiche

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.SelectNotificheBinding
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener

import unnamed.LanguageUtils

class ImpostazioniNotificheListaTopicsAdapter(
    private val values: List<String>,
    private val delegate: ImpostazioniNotificheFragment,
) : RecyclerView.Adapter<ImpostazioniNotificheListaTopicsAdapter.ViewHolder>() {
    /**
     * Checked topic names without the language suffix, kept in step by binding and row taps and
     * read by the save handler.
     */
    val listaSelezionati = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        delegate.binding?.let { binding ->
            binding.salva.setSafeOnClickListener {
                if (binding.salva.isEnabled && binding.salva.isClickable) {
                    with(delegate.topicsPreferences?.edit()){
                        // Until the subscribe batch finishes, the stored set stays empty rather
                        // than showing the old subscriptions.
                        this?.putStringSet("subscribedTopics", setOf())
                        this?.commit()
                        this?.commit()
                    }
                    // The language code is appended to each topic name, so "Campagne" with
                    // language "it" becomes topic "Campagne-it".
                    val lingua = LanguageUtils.getLocale().language
                    delegate.progress?.show()
                    val instance = FirebaseMessaging.getInstance()
                    // Unsubscribe from every topic first, then subscribe only to the selected ones
                    val tasks = values.map{ instance.unsubscribeFromTopic("$it-$lingua")}
                    // whenAllComplete fires once every task has finished, whether it succeeded or
                    // failed, so a failed unsubscribe does not block the subscribe step.
                    Tasks.whenAllComplete(tasks).addOnCompleteListener {
                        // listaSelezionati is read only at this point, so taps made while the
                        // unsubscribes run are still included.
                        val tasks = listaSelezionati.map{ instance.subscribeToTopic("$it-$lingua")}
                        Tasks.whenAllComplete(tasks).addOnCompleteListener {
                            with(delegate.topicsPreferences?.edit()){
                                // Stored names carry no language suffix, matching the values
                                // checked against subscribedTopics when rows are bound.
                                this?.putStringSet("subscribedTopics", listaSelezionati.toSet())
                                this?.commit()
                                this?.commit()
                            }
                            delegate.progress?.dismiss()
                            delegate.activity?.onBackPressed()
                        }
                    }
                }
            }
        }
        return ViewHolder(
            SelectNotificheBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = values[position]
        // Any topic name other than these three gets an empty label.
        holder.label.text = when (item) {
            "Campagne" -> {
                holder.itemView.context.getString(R.string.Campagne)
            }
            "Giubileo_2025" -> {
                holder.itemView.context.getString(R.string.giubileo_2025)
            }
            "Generic" -> {
                holder.itemView.context.getString(R.string.generic)
            }
            else -> {
                ""
            }
        }
        // A null subscribedTopics counts as not subscribed, so the box starts unchecked.
        holder.checkBox.isChecked = delegate.subscribedTopics?.contains(item) ?: false
        if (holder.checkBox.isChecked) {
            holder.checkBox.setBackgroundResource(R.drawable.ic_selezionato)
            listaSelezionati.add(item)
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.ic_deselected)
            listaSelezionati.remove(item)
        }
        // A tap anywhere on the row flips the checkbox and updates the background and
        // listaSelezionati the same way as binding does.
        holder.itemView.setOnClickListener {
            holder.checkBox.isChecked = !holder.checkBox.isChecked
            if (holder.checkBox.isChecked) {
                holder.checkBox.setBackgroundResource(R.drawable.ic_selezionato)
                listaSelezionati.add(item)
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.ic_deselected)
                listaSelezionati.remove(item)
            }
        }


    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(binding: SelectNotificheBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val label: TextView = binding.label
        val checkBox: CheckBox = binding.checkBox

        override fun toString(): String {
            return super.toString() + " '" + label.text + "'"
        }
    }

}
