/*
 * Binds a list of additional user info entries to rows that show a context-resolved type label and
 * the entry's value. Rows of type DOCTOR also show an icon that opens MedicoFamigliaDialogFragment
 * through the fragment manager passed in.
 */
package it.dorveto.rlgeoapp.presentation.user.data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.MyDataItemBinding
import it.dorveto.rlgeoapp.domain.models.UserData
import it.dorveto.rlgeoapp.domain.models.enums.UserInfoType
import it.dorveto.rlgeoapp.presentation.user.dialogs.MedicoFamigliaDialogFragment

class HealthRecordsMyDataManagementAdapter(
    val items: List<UserData.AdditionalUserInfo>,
    private val fragmentManager: FragmentManager,
) :
    RecyclerView.Adapter<HealthRecordsMyDataManagementAdapter.MyDataViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyDataViewHolder {
        val binding = MyDataItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyDataViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyDataViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Counts the list given at construction; the adapter itself sends no change notifications.
     */
    override fun getItemCount(): Int = items.size

    inner class MyDataViewHolder(private val binding: MyDataItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UserData.AdditionalUserInfo) {
            binding.apply {
                itemLabel.text = item.type.toString(root.context)
                itemValue.text = item.value
                if (item.type == UserInfoType.DOCTOR) {
                    itemIcon.visibility = View.VISIBLE
                    itemIcon.setOnClickListener {
                        MedicoFamigliaDialogFragment.newInstance()
                            .show(fragmentManager, "MedicoFamigliaDialog")
                    }
                } else {
                    // INVISIBLE keeps the icon's space in the row layout instead of collapsing it.
                    itemIcon.visibility = View.INVISIBLE
                    // Holders are recycled, so a holder last bound to a DOCTOR row would otherwise
                    // keep its dialog listener.
                    itemIcon.setOnClickListener(null)
                }
            }
        }
    }
}
