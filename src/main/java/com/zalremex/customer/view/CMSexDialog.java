/*
 * Lets the user pick one of three sex options and passes the chosen localized string to
 * CMProfileFragment.setSex. Each tap dismisses the dialog first, then maps the tapped row's id to
 * R.string.male, R.string.female or R.string.baomi.
 */
package com.zalremex.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalremex.customer.client.R;
import com.zalremex.customer.ui.wo.CMProfileFragment;

public class CMSexDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Set only by the constructor that takes a fragment; the other two constructors leave it null.
     * onClick calls it for every row.
     */
    private CMProfileFragment cmProfileFragment;

    public CMSexDialog(Context context, int theme) {
        super(context, R.style.self_dialog);
        this.context = context;
        init();
    }

    public CMSexDialog(Context context) {
        super(context, R.style.self_dialog);
        this.context = context;
        init();
    }

    public CMSexDialog(Context context, CMProfileFragment cmProfileFragment) {
        super(context, R.style.self_dialog);
        this.context = context;
        this.cmProfileFragment = cmProfileFragment;
        init();
    }

    private void init() {

        setContentView(R.layout.cm_sex);

        findViewById(R.id.llFeMale).setOnClickListener(this);
        findViewById(R.id.llMale).setOnClickListener(this);
        findViewById(R.id.llBaomi).setOnClickListener(this);

        Window w = getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();

        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 300 dp converted to pixels; the height wraps the layout.
        wl.width = (int) (300 * context.getResources().getDisplayMetrics().density);
        wl.dimAmount = 0.5f;
        w.setAttributes(wl);
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    @Override
    public void onClick(View view) {
        // Closing happens before setSex, so the dialog is gone whichever row was tapped.
        dismiss();
        switch (view.getId()) {
            case R.id.llMale:
                cmProfileFragment.setSex(context.getResources().getString(R.string.male));
                break;
            case R.id.llFeMale:
                cmProfileFragment.setSex(context.getResources().getString(R.string.female));
                break;
            case R.id.llBaomi:
                cmProfileFragment.setSex(context.getResources().getString(R.string.baomi));
                break;
        }
    }
}
