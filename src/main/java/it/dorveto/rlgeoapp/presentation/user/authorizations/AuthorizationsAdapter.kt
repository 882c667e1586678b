/*
 * Renders a list of authorizations in a RecyclerView, showing a formatted name and type on each
 * row, and passes row taps to a caller-supplied listener. onCreateViewHolder inflates a row
 * binding without attaching it to the parent. onBindViewHolder hands the item at that position to
 * the holder's bind, which fills the texts and sets the click handler.
 */
package it.dorveto.rlgeoapp.presentation.user.authorizations

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.AuthorizationItemBinding
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener

import java.util.Locale

class AuthorizationsAdapter(private val items: List<Authorization>, internal val authorizationClickListener: AuthorizationClickListener) : RecyclerView.Adapter<AuthorizationsAdapter.AuthorizationViewHolder>() {

    interface AuthorizationClickListener {
        fun onAuthorizationClicked(authorization: Authorization)
    }

    inner class AuthorizationViewHolder(private val binding: AuthorizationItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(authorization: Authorization) {
            // Blank first or last names are dropped before joining, so a lone name gets no stray
            // space; each part is lowercased and then capitalized, e.g. "MARIO" and "ROSSI" become
            // "Mario Rossi".
            binding.authorization.text = listOfNotNull(
                authorization.firstName.takeIf { it.isNotBlank() }?.lowercase(Locale.getDefault())?.capitalize(Locale.getDefault()),
                authorization.lastName.takeIf { it.isNotBlank() }?.lowercase(Locale.getDefault())?.capitalize(Locale.getDefault())
            ).joinToString(" ")

            // The owner label is used only when the type is blank and owner is true; any other
            // case formats the type, even a blank one, into the generic string.
            binding.authorizationType.text =
                if (authorization.type.isBlank() && authorization.owner)
                    binding.root.context.getString(R.string.health_records_authorization_type_owner)
                else
                    binding.root.context.getString(R.string.health_records_authorization_type, authorization.type.lowercase(Locale.getDefault()).capitalize(Locale.getDefault()))

            // The handler captures the item given to this bind call, so a recycled holder reports
            // the item it currently shows.
            binding.root.setSafeOnClickListener {
                authorizationClickListener.onAuthorizationClicked(authorization)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorizationsAdapter.AuthorizationViewHolder {
            return AuthorizationViewHolder(AuthorizationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: AuthorizationsAdapter.AuthorizationViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
