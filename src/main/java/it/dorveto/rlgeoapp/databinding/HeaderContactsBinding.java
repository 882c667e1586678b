/*
 * Binds layout header_contacts, whose root view is itself a MaterialTextView with no children to
 * look up. inflate inflates the layout and passes it to bind, which checks only that the root is
 * non-null and casts it.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class HeaderContactsBinding implements ViewBinding {
    @NonNull
    private final MaterialTextView rootView;

    /**
     * Stores only the root, since the layout has no other views to reference.
     */
    private HeaderContactsBinding(@NonNull MaterialTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MaterialTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the MaterialTextView itself, which is then
        // added to parent only on request.
        View root = inflater.inflate(R.layout.header_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderContactsBinding bind(@NonNull View rootView) {
        // No child lookup runs here, so this explicit check is what rejects a null root instead of
        // storing it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Cast requires the root to be a MaterialTextView; any other view type throws
        // ClassCastException.
        return new HeaderContactsBinding((MaterialTextView) rootView);
    }
}
