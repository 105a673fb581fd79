// Stands for the data-binding compiler's output for this app (not generated here: written by hand).
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's mapper and, through it, the adapters library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    /**
     * Adds only the app's mapper; layouts it returns null for fall through to the other mappers
     * the merged mapper holds.
     */
    DataBinderMapperImpl() {
        addMapper(new com.syravan.androidclient.DataBinderMapperImpl());
    }
}
