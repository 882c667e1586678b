package it.dorveto.rlgeoapp.presentation.notifiche

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This is a [Parcelable] Kotlin data class that represents a topic.
 * It is used in [TopicRecyclerViewAdapter] and [TopicFragment].
 *
 * @constructor
 * Creates a new instance of [TopicItem].
 * @param title String?
 */
@Parcelize
data class TopicItem(
    val title: String?
    ) : Parcelable
