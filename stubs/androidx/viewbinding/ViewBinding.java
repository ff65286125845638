// Stands in for androidx.viewbinding.ViewBinding, which no registry here serves.
// Only the member the app's binding classes use is declared.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of a layout's views; gives the layout's root view. */
public interface ViewBinding {
    /** Returns the outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
