/*
 * Shows a fixed-size confirmation dialog whose message and confirm action both depend on the
 * CarTip type code. init sets the text from the type when the dialog is built. onClick closes the
 * dialog and, for confirm, runs the action for that type: opening login, deleting or cancelling an
 * item through the adapter at the stored position, handing a push URL on, or reposting a question
 * through the fragment. Each constructor sets a different subset of adapter, position and
 * fragment, so callers must use the constructor that supplies the fields their type's action
 * reads.
 */
package com.zalremex.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.CMAddDescAdapter;
import com.zalremex.customer.adapter.CMBookingsAdapter;
import com.zalremex.customer.adapter.CMCarListAdapter;
import com.zalremex.customer.adapter.CMMessageAdapter;
import com.zalremex.customer.adapter.CMSSSSAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarTip;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.push.CMPushAction;
import com.zalremex.customer.ui.search.CMSearchFragment;

public class CMAlertDialog extends Dialog implements View.OnClickListener {

    private Button btConfim;
    private Button btCancel;
    private Context context;
    private CarTip carTip;
    /**
     * Set only by the BaseFragment constructor. It is passed to CMLoginFragment.getInstance and
     * checked by the repost branch.
     */
    private BaseFragment fragment;
    /**
     * Null unless the adapter constructor is used. The type 10, 11 and 15 actions choose their
     * call by the runtime class of this adapter.
     */
    private BaseAdapter adapter = null;
    /**
     * Row index handed to the delete, add or cancel call. It stays 0 when a constructor does not
     * receive a position.
     */
    private int position;

    public CMAlertDialog(Context context) {
        super(context, R.style.self_dialog);
        this.context = context;
        // Constructors without a CarTip use a fresh one, so the text and action come from its
        // default type.
        this.carTip = new CarTip();
        init();
    }

    public CMAlertDialog(Context context, int theme) {
        super(context, R.style.self_dialog);
        this.context = context;
        this.carTip = new CarTip();
        init();
    }

    public CMAlertDialog(Context context, BaseAdapter adapter, int position,
            CarTip carTip) {
        super(context, R.style.self_dialog);
        this.context = context;
        this.adapter = adapter;
        this.carTip = carTip;
        this.position = position;
        init();
    }

    public CMAlertDialog(Context context, CarTip carTip) {
        super(context, R.style.self_dialog);
        this.context = context;
        this.carTip = carTip;
        init();
    }

    public CMAlertDialog(BaseFragment fragment, CarTip carTip) {
        super(fragment.getActivity(), R.style.self_dialog);
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.carTip = carTip;
        init();
    }

    private void init() {

        setContentView(R.layout.cm_dialog_tip);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);

        TextView tvContent = (TextView) findViewById(R.id.tvContent);

        btConfim = (Button) findViewById(R.id.btConfim);
        btConfim.setOnClickListener(this);

        btCancel = (Button) findViewById(R.id.btCancel);
        btCancel.setOnClickListener(this);

        tvTitle.setText("温馨提示");
        // Types 0, 10 and 11 use fixed texts. Type 12 also replaces the title and shows the tip
        // content, and type 15 shows the content. Every other type gets the prompt to resend a
        // failed question.
        if (carTip.getType() == 0) {
            tvContent.setText("为了得到更专业的技师服务，建议您先登录");
        } else if (carTip.getType() == 10) {
            tvContent.setText("是否要删除?");
        } else if (carTip.getType() == 11) {
            tvContent.setText("是否要删除此消息?");
        } else if (carTip.getType() == 12) {
            tvTitle.setText("新消息");
            tvContent.setText(carTip.getContent());
        } else if (carTip.getType() == 15) {
            tvContent.setText(carTip.getContent());
        } else {
            tvContent.setText("问发布失败，是否重新发送?");
        }

        Window w = getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();

        // Both sizes are in dp converted to pixels. At density 2.0 the window is 600 px wide (300
        // dp) and 400 px tall (200 dp).
        wl.height = (int) (200 * context.getResources().getDisplayMetrics().density);
        wl.width = (int) (300 * context.getResources().getDisplayMetrics().density);
        wl.dimAmount = 0.5f;
        w.setAttributes(wl);
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before dispatch, so both buttons close it whatever the action
        // does.
        dismiss();
        switch (view.getId()) {
            case R.id.btConfim:
                if (carTip.getType() == 0) {
                    // Login opens only when the dialog belongs to MainActivity; otherwise confirm
                    // just closes the dialog.
                    if (context instanceof MainActivity) {
                        CMLoginFragment fragmentLogin = CMLoginFragment
                                .getInstance(fragment);
                        // From the search screen, the login fragment receives the category (the
                        // tip content) and the question text as arguments.
                        if (fragment instanceof CMSearchFragment) {
                            Bundle args = new Bundle();
                            args.putString("category", carTip.getContent());
                            args.putString("contentQuestion", carTip.getQuestionContent());
                            fragmentLogin.setArguments(args);
                        } else {
                            fragmentLogin = CMLoginFragment.getInstance(fragment);
                        }
                        ((MainActivity) context).switchContent(fragmentLogin,
                                true);
                    }
                } else if (carTip.getType() == 10) {
                    // Type 10 deletes the row for the car list adapter and for CMSSSSAdapter, and
                    // calls addItem with false for CMAddDescAdapter. Any other adapter gets no
                    // call.
                    if (adapter instanceof CMCarListAdapter) {
                        ((CMCarListAdapter) adapter).delMessage(position);
                    } else if (adapter instanceof CMAddDescAdapter) {
                        ((CMAddDescAdapter) adapter).addItem(position, false, null);
                    } else if(adapter instanceof CMSSSSAdapter){
                        ((CMSSSSAdapter) adapter).delMessage(position);
                    }
                } else if (carTip.getType() == 15) {
                    // Cancels the booking at the stored position and passes the tip content along.
                    if (adapter instanceof CMBookingsAdapter){
                        ((CMBookingsAdapter)adapter).cancelBookings(position,carTip.getContent());
                    }
                } else if (carTip.getType() == 11) {
                    ((CMMessageAdapter) adapter).delMessage(position);
                } else if (carTip.getType() == 12) {
                    // Type 12 hands the tip's URL to CMPushAction together with the current
                    // context.
                    String url = carTip.getUrl();

                    Bundle args = new Bundle();
                    args.putString("url", url);

                    CMPushAction.getInstance().handleThirdAction(url,context);

                } else {
                    // Any other type reposts only when the owning fragment is the question form.
                    if(fragment instanceof CMAddquestionFragment){
                        ((CMAddquestionFragment)fragment).repostDialog();
                    }
                }
                break;
            case R.id.btCancel:

                break;
        }
    }

}
