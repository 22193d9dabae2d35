// Stand-in for the obfuscated support library's FragmentTransaction (nothing serves android.mysupport):
// the platform's android.app.FragmentTransaction under the obfuscated names the code calls.
package android.mysupport.v4.app;

import android.app.FragmentTransaction;

public class q {
    private final FragmentTransaction transaction;

    q(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add */
    public q a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** add with a tag */
    public q a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** hide */
    public q b(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** show */
    public q c(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    /** commit */
    public int h() {
        return transaction.commit();
    }
}
