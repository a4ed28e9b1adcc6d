package kotlinx.android.synthetic.main.fragment_home_step;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Looks a view up in the fragment's view, as the synthetic properties of fragment_home_step do:
 * null once the fragment has no view. Written in Java so that Kotlin sees the result as a
 * platform type, which callers use both as nullable and as not null.
 */
final class HomeStepViews {
    private HomeStepViews() {}

    static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.<T>findViewById(id);
    }
}
