package android.databinding;

/**
 * The generated component interface; the app has no binding adapters that need instances, so it
 * declares no methods.
 */
public interface DataBindingComponent {
}
