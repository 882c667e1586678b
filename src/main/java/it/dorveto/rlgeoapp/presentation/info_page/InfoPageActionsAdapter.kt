/*
 * Lists an info page's action buttons from submitted InfoPageActionItem lists: each holder shows
 * the title and button text and, on tap, passes the item's action string to runAction, which turns
 * it into an intent and starts it from the button's context.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.InfoPageActionItemBinding
import it.dorveto.rlgeoapp.domain.models.InfoPageActionItem
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener

/**
 * The action buttons of an info page ("dettagli"): a title above a button that runs the action.
 */
class InfoPageActionsAdapter : ListAdapter<InfoPageActionItem, InfoPageActionsAdapter.ActionViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<InfoPageActionItem> = object :
            DiffUtil.ItemCallback<InfoPageActionItem>() {
            // Items are matched by full equality for identity and content alike, so an item whose
            // fields change is removed and inserted rather than updated in place.
            override fun areItemsTheSame(oldItem: InfoPageActionItem, newItem: InfoPageActionItem) =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: InfoPageActionItem, newItem: InfoPageActionItem) =
                oldItem == newItem
        }

        /**
         * An action with a scheme (https:, tel:, mailto:, ...) opens in the app that handles it;
         * a bare number opens the dialer. A blank action does nothing.
         */
        internal fun runAction(context: Context, action: String?) {
            if (action.isNullOrBlank()) return
            // Example: an action starting with "https:" has a scheme and is viewed as a URI, while
            // " 800 123 456 " has none and becomes "tel:800 123 456" for the dialer; ACTION_DIAL
            // only fills in the number and places no call.
            val uri = Uri.parse(action.trim())
            val intent = if (uri.scheme.isNullOrEmpty()) Intent(Intent.ACTION_DIAL, Uri.parse("tel:${action.trim()}"))
                else Intent(Intent.ACTION_VIEW, uri)
            // Only ActivityNotFoundException is caught, so other failures of startActivity reach
            // the caller.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this action.
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder =
        ActionViewHolder(
            InfoPageActionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ActionViewHolder(private val binding: InfoPageActionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: InfoPageActionItem) {
            binding.actionButtonTitle.text = item.title?.localizedText.orEmpty()
            binding.actionButton.text = item.text?.localizedText.orEmpty()
            binding.actionButton.setSafeOnClickListener {
                runAction(it.context, item.action)
            }
        }
    }
}
