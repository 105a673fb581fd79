// Stand-in for the unserved data-binding runtime (androidx.databinding): only the members this app calls.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the bindings the data-binding compiler writes for each bound layout. It holds the root
 * view, schedules the subclass's executeBindings after a change, and finds the bound views of a
 * freshly inflated layout by their tags and ids.
 */
public abstract class ViewDataBinding implements Observable {

    /** Tag prefix of a bound layout's root, e.g. "layout/fragment_child_profile_0". */
    private static final String LAYOUT_TAG_PREFIX = "layout/";
    /** Tag prefix of a bound view inside a layout, e.g. "binding_3". */
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private final List<OnPropertyChangedCallback> mCallbacks = new ArrayList<>();

    /** True from requestRebind until the posted rebind runs. */
    private boolean mPendingRebind;

    @Nullable
    private LifecycleOwner mLifecycleOwner;

    /** Runs what was held back while the lifecycle owner was not started. */
    private final LifecycleEventObserver mOnStartObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            executePendingBindings();
        }
    };

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // Runs at once, while the library first waits until the root is attached to a window.
            executePendingBindings();
        }
    };

    /**
     * Bound layouts that are <include>d in another one. Neither bound layout of this app includes
     * one, so the generated code always passes null.
     */
    public static class IncludedLayouts {
    }

    /**
     * @param bindingComponent the component the views were bound with; this app has none.
     * @param localFieldCount  how many observable fields the layout's expressions read; both bound
     *                         layouts of this app pass 0, so no field is observed here.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // bindingComponent and localFieldCount are ignored here, while the library keeps the
        // component and creates one observer slot per local field.
        mRoot = root;
    }

    /** Marks every expression dirty and requests a rebind. */
    public abstract void invalidateAll();

    /** Whether some change has not been written to the views yet. */
    public abstract boolean hasPendingBindings();

    /** Sets the layout variable with the given BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, @Nullable Object value);

    /** Called when an observed local field changes; returns whether a rebind is needed. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes the dirty expressions to the views. */
    protected abstract void executeBindings();

    /** The outermost view of the bound layout. */
    @NonNull
    public View getRoot() {
        return mRoot;
    }

    /**
     * Runs the pending bindings now, on the calling thread, instead of waiting for the posted
     * rebind.
     */
    public void executePendingBindings() {
        // There is no re-entry guard: a call made inside executeBindings binds again at once,
        // where the library only requests another rebind.
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Schedules executePendingBindings through the root view's post, so several changes in a row
     * are written once. With a lifecycle owner that has not started, the bindings wait for its
     * ON_START instead.
     */
    protected void requestRebind() {
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // The library posts a Choreographer frame callback on API 16 and later rather than using
        // View.post.
        mRoot.post(mRebindRunnable);
    }

    /**
     * Ties the bindings to a lifecycle: while the owner is not started, changes are kept and
     * written when it starts.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartObserver);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(mOnStartObserver);
        }
    }

    @Override
    public void addOnPropertyChangedCallback(@NonNull OnPropertyChangedCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void removeOnPropertyChangedCallback(@NonNull OnPropertyChangedCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    /** Tells each registered callback that the property with the given BR id has changed. */
    public void notifyPropertyChanged(int fieldId) {
        List<OnPropertyChangedCallback> callbacks;
        synchronized (mCallbacks) {
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(this, fieldId);
        }
    }

    /** Marks the root view as bound by this binding, so binding it again returns this one. */
    protected void setRootTag(View view) {
        // Stored as the plain tag, so it replaces any string tag there, while the library keeps
        // the binding under the keyed tag R.id.dataBinding.
        view.setTag(this);
    }

    /**
     * Inflates the layout and binds it through DataBindingUtil and the mapper; the result's type
     * is the binding registered for the inflated layout's root tag.
     */
    protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /** Binds an already inflated layout root through the mapper. */
    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Walks the view tree under root and returns its bound views by index: the root (tag
     * "layout/<name>_0") at 0, each view tagged "binding_N" at N, and each view whose id is in
     * viewsWithIds at the index given there.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, @Nullable IncludedLayouts includes,
            @Nullable SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // includes and bindingComponent are ignored; unlike the library, a layout tag counts on
        // any view, not just the root, and a view that already has a binding is still walked into.
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings,
            @Nullable SparseIntArray viewsWithIds) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            index = indexFromTag((String) tag);
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /** The index in a binding tag, or -1 when the tag is no binding tag. */
    private static int indexFromTag(String tag) {
        String number;
        if (tag.startsWith(LAYOUT_TAG_PREFIX)) {
            number = tag.substring(tag.lastIndexOf('_') + 1);
        } else if (tag.startsWith(BINDING_TAG_PREFIX)) {
            number = tag.substring(BINDING_TAG_PREFIX.length());
        } else {
            return -1;
        }
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
