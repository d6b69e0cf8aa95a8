package androidx.fragment.app;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for androidx's FragmentActivity: shows one fragment and runs its lifecycle.
 */
public class FragmentActivity extends Activity {
    /**
     * Holds a single fragment, unlike androidx, whose FragmentManager hosts any number.
     */
    private Fragment fragment;

    public final void show(int containerId, Fragment shown) {
        fragment = shown;
        shown.host = this;
        ViewGroup container = findViewById(containerId);
        shown.Y = shown.onCreateView(getLayoutInflater(), container, null);
        container.addView(shown.Y);
        shown.N(shown.Y);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragment != null) {
            fragment.J();
        }
    }

    @Override
    protected void onPause() {
        if (fragment != null) {
            fragment.I();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (fragment != null) {
            fragment.E();
        }
        super.onDestroy();
    }
}
