package androidx.databinding;

/**
 * Stand-in for androidx.databinding's DataBindingComponent (databinding-runtime is not served
 * here): the marker type the mapper methods take.
 */
public interface DataBindingComponent {
}
