package it.dorveto.rlgeoapp.presentation

import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ViewModelOwner

/** Koin [ViewModelOwner] provider used to attach the activity's scoped view models. */
class ViewModelOwnerProvider(private val activity: ComponentActivity) : () -> ViewModelOwner {
    /**
     * The activity serves as both store owner and saved-state owner, so view models share its
     * lifecycle.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(activity, activity)
}
