/*
 * Binds layout fragment_topic_list, whose LinearLayout root must contain two MaterialTextViews
 * with ids link and topics_title and a RecyclerView with id topicList. inflate inflates the layout
 * and calls bind, which looks up the three children in order and constructs the holder only if all
 * are present. Otherwise it throws a NullPointerException naming the first id not found.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

/**
 * The root type here is LinearLayout, so getRoot returns that type, not a ConstraintLayout.
 */
public final class FragmentTopicListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialTextView link;

    @NonNull
    public final RecyclerView topicList;

    @NonNull
    public final MaterialTextView topicsTitle;

    /**
     * Parameters follow the lookup order in bind except for the root; link and topicsTitle share a
     * type, so their positions must not be swapped.
     */
    private FragmentTopicListBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView link,
            @NonNull RecyclerView topicList, @NonNull MaterialTextView topicsTitle) {
        this.rootView = rootView;
        this.link = link;
        this.topicList = topicList;
        this.topicsTitle = topicsTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTopicListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTopicListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root; it is added to
        // parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_topic_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTopicListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup stores its id first; a null result breaks out with that id still set.
            id = R.id.link;
            MaterialTextView link = ViewBindings.findChildViewById(rootView, id);
            if (link == null) {
                break missingId;
            }

            id = R.id.topicList;
            RecyclerView topicList = ViewBindings.findChildViewById(rootView, id);
            if (topicList == null) {
                break missingId;
            }

            id = R.id.topics_title;
            MaterialTextView topicsTitle = ViewBindings.findChildViewById(rootView, id);
            if (topicsTitle == null) {
                break missingId;
            }

            // Cast requires the bound root to be a LinearLayout; otherwise ClassCastException is
            // thrown.
            return new FragmentTopicListBinding((LinearLayout) rootView, link, topicList,
                    topicsTitle);
        }
        // Resolves the id left in place by the failed lookup, for example topics_title if only
        // that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
