package android.databinding;

/**
 * What the data-binding compiler writes for an app: the binding adapters here are all static, so the
 * component holds no instance adapters.
 */
public interface DataBindingComponent {
}
