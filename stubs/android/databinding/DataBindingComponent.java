// Stand-in for the class the Android data-binding compiler generates per app (not in any published
// library): the component that would carry instance binding adapters. The app's binding adapters are
// all static, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
