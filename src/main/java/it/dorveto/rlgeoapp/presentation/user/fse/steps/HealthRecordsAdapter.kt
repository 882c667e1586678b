/*
 * Shows HealthRecord items in a ListAdapter. Rows are matched by id during diffing and rebound
 * only when the records differ by equality. Each holder binds the record's icon, name and
 * formatted date, and sets a click listener that captures that record.
 */
package it.dorveto.rlgeoapp.presentation.user.fse.steps

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.databinding.HealthRecordItemBinding
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.toVisibleString

/**
 * Health record documents, one row each (icon by document code, name, date); a tap hands the record
 * to the listener.
 */
class HealthRecordsAdapter(internal val healthRecordListener: HealthRecordListener) :
    ListAdapter<HealthRecord, HealthRecordsAdapter.HealthRecordViewHolder>(DIFF_CALLBACK) {

    interface HealthRecordListener {
        fun onHealthRecordSelected(healthRecord: HealthRecord)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HealthRecord>() {
            // Records with the same id count as the same row, so a changed record updates its row
            // instead of being removed and added again.
            override fun areItemsTheSame(oldItem: HealthRecord, newItem: HealthRecord) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: HealthRecord, newItem: HealthRecord) = oldItem == newItem
        }
    }

    inner class HealthRecordViewHolder(private val binding: HealthRecordItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(healthRecord: HealthRecord) {
            // The drawable is chosen by the record itself through getIcon.
            binding.icon.setImageResource(healthRecord.getIcon())
            binding.title.text = healthRecord.name
            binding.date.text = healthRecord.date.toVisibleString()
            // Set again on every bind, so a recycled row reports the record it now shows, not the
            // one it showed before.
            binding.root.setSafeOnClickListener {
                healthRecordListener.onHealthRecordSelected(healthRecord)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HealthRecordViewHolder {
        return HealthRecordViewHolder(HealthRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: HealthRecordViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
