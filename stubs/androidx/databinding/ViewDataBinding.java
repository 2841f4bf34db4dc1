/*
 * Stand-in for androidx.databinding's ViewDataBinding (the data-binding runtime is not served by
 * any registry): the base of the generated binding classes, holding the root view.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
