// Stand-in for the obfuscated support library's Fragment (nothing serves android.mysupport): a thin
// layer over the platform's android.app.Fragment under the obfuscated names the code calls.
package android.mysupport.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    /** onCreate under its obfuscated name. */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView under its obfuscated name. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** getActivity under its obfuscated name. */
    public MyFragmentActivity p() {
        return (MyFragmentActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }
}
