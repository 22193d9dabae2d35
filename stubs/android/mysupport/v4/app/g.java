// Stand-in for the obfuscated support library's FragmentManager (nothing serves android.mysupport):
// the platform's android.app.FragmentManager under the obfuscated names the code calls.
package android.mysupport.v4.app;

import android.app.FragmentManager;

public class g {
    private final FragmentManager manager;

    g(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public q a() {
        return new q(manager.beginTransaction());
    }

    /** findFragmentById */
    public Fragment a(int id) {
        return (Fragment) manager.findFragmentById(id);
    }

    /** findFragmentByTag */
    public Fragment a(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }
}
