package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx's Fragment, which can't be had here: the members the app calls, under the
 * names it calls them. FragmentActivity runs its lifecycle.
 */
public class Fragment {
    FragmentActivity host;
    /** The fragment's view. */
    public View Y;
    /** Set by each lifecycle method. */
    public boolean W;

    public final FragmentActivity p() {
        return host;
    }

    public final Context r() {
        return host;
    }

    public final Context V() {
        return host;
    }

    public final Resources v() {
        return host.getResources();
    }

    public final String getString(int resId) {
        return host.getString(resId);
    }

    /** startActivityForResult through the host, which hands the result back. */
    public final void g(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The view was created. */
    public void N(View view) {
    }

    /** Resume. */
    public void J() {
        W = true;
    }

    /** Pause. */
    public void I() {
        W = true;
    }

    /** Destroy. */
    public void E() {
        W = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
