/*
 * Binds layout fragment_web_view, a FrameLayout root that must contain a WebView with id
 * webViewContent and a SwipeRefreshLayout with id webViewSwipeToRefresh. inflate inflates the
 * layout and calls bind, which looks up the WebView first and then the refresh layout. bind
 * returns the holder only when both exist and otherwise throws naming the missing id.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

/**
 * Holds references only; the refresh layout and web view are configured elsewhere through these
 * fields.
 */
public final class FragmentWebViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WebView webViewContent;

    @NonNull
    public final SwipeRefreshLayout webViewSwipeToRefresh;

    private FragmentWebViewBinding(@NonNull FrameLayout rootView,
            @NonNull WebView webViewContent,
            @NonNull SwipeRefreshLayout webViewSwipeToRefresh) {
        this.rootView = rootView;
        this.webViewContent = webViewContent;
        this.webViewSwipeToRefresh = webViewSwipeToRefresh;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the FrameLayout root regardless of
        // attachToParent.
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWebViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked before the refresh layout, so a missing WebView is reported even if the
            // refresh layout is also absent.
            id = R.id.webViewContent;
            WebView webViewContent = ViewBindings.findChildViewById(rootView, id);
            if (webViewContent == null) {
                break missingId;
            }

            id = R.id.webViewSwipeToRefresh;
            SwipeRefreshLayout webViewSwipeToRefresh = ViewBindings.findChildViewById(rootView, id);
            if (webViewSwipeToRefresh == null) {
                break missingId;
            }

            // Cast requires the bound root to be a FrameLayout; another type throws
            // ClassCastException.
            return new FragmentWebViewBinding((FrameLayout) rootView, webViewContent,
                    webViewSwipeToRefresh);
        }
        // Converts the integer id of the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
