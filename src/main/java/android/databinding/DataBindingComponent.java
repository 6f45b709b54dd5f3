package android.databinding;

/**
 * The app's binding component, as the data-binding compiler writes it; no binding adapter here
 * needs an instance.
 */
public interface DataBindingComponent {
}
