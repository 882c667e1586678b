/*
 * Binds layout fragment_splash: a ConstraintLayout root with an ImageView with id loghi_fse and a
 * LinearLayout with id logo. inflate creates the view tree and bind checks that both children
 * exist before building the holder; a missing child ends in a NullPointerException naming its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

/**
 * Holds three references fixed at construction; getRoot returns the ConstraintLayout that bind
 * received.
 */
public final class FragmentSplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView loghiFse;

    @NonNull
    public final LinearLayout logo;

    private FragmentSplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView loghiFse,
            @NonNull LinearLayout logo) {
        this.rootView = rootView;
        this.loghiFse = loghiFse;
        this.logo = logo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSplashBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Looked up first, so if both children are absent the exception names loghi_fse, not
            // logo.
            id = R.id.loghi_fse;
            ImageView loghiFse = ViewBindings.findChildViewById(rootView, id);
            if (loghiFse == null) {
                break missingId;
            }

            id = R.id.logo;
            LinearLayout logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            // Reached only when both lookups returned non-null; the cast requires the root to be a
            // ConstraintLayout.
            return new FragmentSplashBinding((ConstraintLayout) rootView, loghiFse, logo);
        }
        // Turns the stored integer id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
