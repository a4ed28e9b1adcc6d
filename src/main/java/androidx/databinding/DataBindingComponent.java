package androidx.databinding;

/**
 * What the data-binding compiler generates for an app whose layouts use no binding adapters with
 * instance methods: an empty component.
 */
public interface DataBindingComponent {
}
