/*
 * Shows an input box for an answer or reply. On confirm it hands the typed text, together with the
 * target name, uid and aid, to the share fragment's postHuiFu. init works out the hint once. An
 * empty name, or a uid equal to the logged-in uid, gives the plain answer hint; any other uid
 * gives a reply addressed to that name.
 */
package com.zalremex.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.utils.Util;

public class CMInputDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Created only by the four-argument constructor. init reads it only in the branch where name
     * is not empty.
     */
    private CMLoginPreference loginPreference;
    private BaseFragment fragment;
    private CMEditText editText;

    private String name;
    private String uid;
    private String aid;

    public CMInputDialog(BaseFragment fragment, int theme) {
        super(fragment.getActivity(), R.style.self_dialog);
        this.context = fragment.getActivity();
        init();
    }

    public CMInputDialog(BaseFragment fragment, String name, String uid, String aid) {
        super(fragment.getActivity(), R.style.self_dialog);
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.name = name;
        this.uid = uid;
        this.aid = aid;
        loginPreference = new CMLoginPreference(context);
        init();
    }

    private void init() {
        setContentView(R.layout.cm_content_input_dialog);

        editText = (CMEditText)findViewById(R.id.etContent);

        if(Util.isEmpty(name)){
            editText.setHint("请输入您的回答");
        }else {
            // Both ids are parsed as ints, so a non-numeric uid or login uid throws
            // NumberFormatException. For example, uid "42" with login uid "42" gives the answer
            // hint, while uid "7" gives "回复: @" followed by the name.
            if(Integer.parseInt(uid) == Integer.parseInt(loginPreference.getLoginUid())) {
                editText.setHint("请输入您的回答");
            }else{
                editText.setHint("回复: @" + name);
            }
        }

        findViewById(R.id.btCancel).setOnClickListener(this);
        findViewById(R.id.btConfim).setOnClickListener(this);

        Window w = getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();

        // The height follows the content while the width is fixed at 300dp.
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = (int) (300 * context.getResources().getDisplayMetrics().density);
        wl.dimAmount = 0.5f;
        w.setAttributes(wl);
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCancel:
                dismiss();
                break;
            case R.id.btConfim:
                // Confirm does not call dismiss here. It posts only when the owning fragment is a
                // CMShareFragment.
                if (fragment instanceof CMShareFragment) {
                    ((CMShareFragment) fragment).postHuiFu(editText.getEditableText().toString(), name, uid, aid);
                }
                break;
        }
    }
}
