// Stand-in for the unserved data-binding adapters (androidx.databinding.adapters): only the members this app calls.
package androidx.databinding.adapters;

import android.widget.RadioGroup;

import androidx.databinding.InverseBindingListener;

/**
 * Binds a layout's checked-change listener to a RadioGroup.
 */
public class RadioGroupBindingAdapter {

    /**
     * Sets the group's OnCheckedChangeListener to one that calls listener (may be null) and then
     * tells attrChange (may be null) that the checked button changed.
     */
    public static void setListeners(RadioGroup view,
            final RadioGroup.OnCheckedChangeListener listener,
            final InverseBindingListener attrChange) {
        if (attrChange == null) {
            view.setOnCheckedChangeListener(listener);
        } else {
            view.setOnCheckedChangeListener((group, checkedId) -> {
                if (listener != null) {
                    listener.onCheckedChanged(group, checkedId);
                }
                attrChange.onChange();
            });
        }
    }
}
