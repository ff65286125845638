// Stands in for androidx.viewbinding.ViewBindings, which no registry here serves.
// Only the member the app's binding classes use is declared.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Lookup helpers for the binding classes. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * Finds the first descendant of {@code rootView} (the root itself not included) whose id is
     * {@code id}, or null when there is none.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
