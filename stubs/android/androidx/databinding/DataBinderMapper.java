// Stand-in for the unserved data-binding runtime (androidx.databinding): only the members this app calls.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Creates the binding for a bound layout of one module. The data-binding compiler writes one
 * subclass per module; DataBindingUtil asks them through a MergedDataBinderMapper.
 */
public abstract class DataBinderMapper {

    /**
     * The binding of the layout whose root is view, or null when the layout is not this module's.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** The layout id for a root tag such as "layout/fragment_child_profile_0", or 0. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR id of this module, or null when it has none by that id. */
    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on; none unless a subclass says so. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
