/*
 * Drives the outer list of contacts through submitList and, inside each contact row, a nested list
 * of that contact's details. Each outer bind sets the texts, loads the content HTML into a
 * WebView, shows the link icon only for a non-blank redirect and builds a fresh DettagliAdapter
 * over the item's details. The detail buttons hand their action to
 * InfoPageActionsAdapter.runAction.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.ContattiUtiliItemBinding
import it.dorveto.rlgeoapp.databinding.DettaglioContattoBinding
import it.dorveto.rlgeoapp.domain.models.ContattiUtiliItem
import it.dorveto.rlgeoapp.domain.models.InfoPageActionItem
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.presentation.info_page.InfoPageActionsAdapter

/**
 * The useful contacts: icon, title, the HTML content and one button per contact detail; the link
 * icon opens the contact's page when it has one.
 */
class ContattiUtiliAdapter : ListAdapter<ContattiUtiliItem, ContattiUtiliAdapter.ContattoViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ContattiUtiliItem> = object :
            DiffUtil.ItemCallback<ContattiUtiliItem>() {
            // Rows are matched by title alone, so two contacts with equal titles count as the same
            // row.
            override fun areItemsTheSame(oldItem: ContattiUtiliItem, newItem: ContattiUtiliItem) =
                oldItem.title == newItem.title

            override fun areContentsTheSame(oldItem: ContattiUtiliItem, newItem: ContattiUtiliItem) =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContattoViewHolder =
        ContattoViewHolder(
            ContattiUtiliItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ContattoViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ContattoViewHolder(private val binding: ContattiUtiliItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ContattiUtiliItem) {
            binding.contattoTitle.text = item.title?.localizedText.orEmpty()
            // icon is used directly as a drawable resource id.
            binding.contattoIcon.setImageResource(item.icon)
            // With a null base URL and the text/html type, the content is rendered as HTML;
            // missing content renders an empty page.
            binding.contattoContent.loadDataWithBaseURL(null, item.content?.localizedText.orEmpty(), "text/html", "utf-8", null)
            binding.link.visibility = if (item.redirect.isNullOrBlank()) View.GONE else View.VISIBLE
            // The listener is set even when the icon is hidden, so it can only be reached while
            // redirect is non-blank.
            binding.link.setSafeOnClickListener {
                it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.redirect)))
            }
            // A new layout manager and adapter are created on every bind, so a recycled row never
            // keeps another contact's details.
            binding.recyclerViewDettagli.layoutManager = LinearLayoutManager(binding.root.context)
            binding.recyclerViewDettagli.adapter = DettagliAdapter(item.dettagli)
        }
    }

    /**
     * One row per contact detail: its title above a button that runs the detail's action.
     */
    class DettagliAdapter(private val dettagli: List<InfoPageActionItem>) :
        RecyclerView.Adapter<DettagliAdapter.DettaglioViewHolder>() {

        /**
         * The details list is fixed for the adapter's life; a new contact gets a new adapter.
         */
        override fun getItemCount() = dettagli.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DettaglioViewHolder =
            DettaglioViewHolder(
                DettaglioContattoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

        override fun onBindViewHolder(holder: DettaglioViewHolder, position: Int) {
            holder.bind(dettagli[position])
        }

        class DettaglioViewHolder(private val binding: DettaglioContattoBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: InfoPageActionItem) {
                binding.contattoButtonTitle.text = item.title?.localizedText.orEmpty()
                binding.callButton.text = item.text?.localizedText.orEmpty()
                binding.callButton.setSafeOnClickListener {
                    // What the button does depends only on the item's action, which runAction
                    // interprets.
                    InfoPageActionsAdapter.runAction(it.context, item.action)
                }
            }
        }
    }
}
