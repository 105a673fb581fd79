// Stands for the data-binding compiler's output for this app (not generated here: written by hand).
package androidx.databinding;

/**
 * Holds the instances that instance binding adapters need. This app has no such adapters, so the
 * interface is empty and bindings get a null component.
 */
public interface DataBindingComponent {
}
