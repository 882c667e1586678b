/*
 * Binds the views of layout fragment_settins into one object whose public final fields give typed
 * access to ten child views, with a ConstraintLayout as the root. Both inflate overloads inflate
 * the layout and pass the result to bind. bind looks up each child by id in a fixed order and
 * calls the private constructor only once every lookup has succeeded. The instance holds no other
 * state, and each field is set once in the constructor.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

/**
 * Holds references only; looking up a view again means calling bind again on the same root.
 */
public final class FragmentSettinsBinding implements ViewBinding {
    /**
     * Same view object that was passed to bind, returned unchanged by getRoot; it is not one of
     * the looked-up children.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout facebook;

    @NonNull
    public final ConstraintLayout instagram;

    @NonNull
    public final ImageView loghiFse;

    @NonNull
    public final LinearLayout seguici;

    @NonNull
    public final RecyclerView servicesMenu;

    @NonNull
    public final MaterialTextView settingsTitle;

    @NonNull
    public final ConstraintLayout twitterX;

    @NonNull
    public final MaterialTextView versione;

    @NonNull
    public final LinearLayout versioneContainer;

    @NonNull
    public final ConstraintLayout whatsapp;

    /**
     * Private, so bind is the only way to build an instance, and each instance therefore has all
     * eleven references non-null.
     */
    private FragmentSettinsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout facebook, @NonNull ConstraintLayout instagram,
            @NonNull ImageView loghiFse, @NonNull LinearLayout seguici,
            @NonNull RecyclerView servicesMenu, @NonNull MaterialTextView settingsTitle,
            @NonNull ConstraintLayout twitterX, @NonNull MaterialTextView versione,
            @NonNull LinearLayout versioneContainer, @NonNull ConstraintLayout whatsapp) {
        this.rootView = rootView;
        this.facebook = facebook;
        this.instagram = instagram;
        this.loghiFse = loghiFse;
        this.seguici = seguici;
        this.servicesMenu = servicesMenu;
        this.settingsTitle = settingsTitle;
        this.twitterX = twitterX;
        this.versione = versione;
        this.versioneContainer = versioneContainer;
        this.whatsapp = whatsapp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attaching, so the caller must add the returned root to a hierarchy
     * itself.
     */
    @NonNull
    public static FragmentSettinsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettinsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for that
        // parent type while still returning the inflated root; with true it would return parent
        // instead.
        View root = inflater.inflate(R.layout.fragment_settins, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettinsBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was not
        // found.
        int id;
        // Any failed lookup breaks out of this block to the throw below; reaching the return means
        // every view was found.
        missingId: {
            id = R.id.facebook;
            // A null result here means no view with this id was found under rootView. Lookups run
            // in this order and stop at the first miss, so if both instagram and whatsapp were
            // absent, the message names instagram.
            ConstraintLayout facebook = ViewBindings.findChildViewById(rootView, id);
            if (facebook == null) {
                break missingId;
            }

            id = R.id.instagram;
            ConstraintLayout instagram = ViewBindings.findChildViewById(rootView, id);
            if (instagram == null) {
                break missingId;
            }

            id = R.id.loghi_fse;
            ImageView loghiFse = ViewBindings.findChildViewById(rootView, id);
            if (loghiFse == null) {
                break missingId;
            }

            id = R.id.seguici;
            LinearLayout seguici = ViewBindings.findChildViewById(rootView, id);
            if (seguici == null) {
                break missingId;
            }

            id = R.id.servicesMenu;
            RecyclerView servicesMenu = ViewBindings.findChildViewById(rootView, id);
            if (servicesMenu == null) {
                break missingId;
            }

            id = R.id.settingsTitle;
            MaterialTextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
            if (settingsTitle == null) {
                break missingId;
            }

            id = R.id.twitter_x;
            ConstraintLayout twitterX = ViewBindings.findChildViewById(rootView, id);
            if (twitterX == null) {
                break missingId;
            }

            id = R.id.versione;
            MaterialTextView versione = ViewBindings.findChildViewById(rootView, id);
            if (versione == null) {
                break missingId;
            }

            id = R.id.versione_container;
            LinearLayout versioneContainer = ViewBindings.findChildViewById(rootView, id);
            if (versioneContainer == null) {
                break missingId;
            }

            id = R.id.whatsapp;
            ConstraintLayout whatsapp = ViewBindings.findChildViewById(rootView, id);
            if (whatsapp == null) {
                break missingId;
            }

            // The cast requires the bound root to be a ConstraintLayout; any other root type fails
            // here with ClassCastException.
            return new FragmentSettinsBinding((ConstraintLayout) rootView, facebook, instagram,
                    loghiFse, seguici, servicesMenu, settingsTitle, twitterX, versione,
                    versioneContainer, whatsapp);
        }
        // getResourceName turns the integer id into its package:type/entry text, so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
