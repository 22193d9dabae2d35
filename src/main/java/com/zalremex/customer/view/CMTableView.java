/*
 * Builds the bottom tab bar: four tabs that can be highlighted, plus an add-question button. Each
 * one switches MainActivity's content to a fragment. The four int arrays are parallel and indexed
 * by tab number 0 to 3, so changeTab restyles each tab from the same index that onClick passes.
 * The add-question button has no tab slot. It opens login when no uid is stored, and the question
 * form otherwise. setUnReadMsg controls a badge that starts hidden.
 */
package com.zalremex.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;
import com.zalremex.customer.ui.baojia.CMBaojiaFragment;
import com.zalremex.customer.ui.faxian.CMFaxianFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.shouye.CMContentFragment;
import com.zalremex.customer.ui.wo.CMWoFragment;
import com.zalremex.customer.utils.Util;

public class CMTableView extends LinearLayout implements View.OnClickListener {

    /**
     * Index i refers to the same tab in all four arrays: 0 home, 1 Zaixian, 2 service, 3 personal.
     * Keep the arrays the same length and in the same order.
     */
    private int[] textViews = {R.id.tvShouye, R.id.tvZaixian, R.id.tvService, R.id.tvPersonal};
    private int[] imageViews = {R.id.ivShouye, R.id.ivZaixian, R.id.ivService, R.id.ivPersonal};
    private int[] imageDrawableNormal = {R.drawable.home_normal, R.drawable.question_normal, R.drawable.service_normal, R.drawable.user_normal};
    private int[] imageDrawablePress = {R.drawable.home_press, R.drawable.question_press, R.drawable.service_press, R.drawable.user_press};

    private Context context;
    private TextView tvCountUnRead;
    private View unreadBadge;
    private CMLoginPreference preference;

    public CMTableView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CMTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        preference = new CMLoginPreference(context);
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.common_tabs, this);
        tvCountUnRead = (TextView) findViewById(R.id.tvCountUnRead);
        unreadBadge = findViewById(R.id.ivImaafafgeView);

        view.findViewById(R.id.llShouye).setOnClickListener(this);
        view.findViewById(R.id.llZaixian).setOnClickListener(this);
        view.findViewById(R.id.llAddQuestion).setOnClickListener(this);
        view.findViewById(R.id.llService).setOnClickListener(this);
        view.findViewById(R.id.llPersernal).setOnClickListener(this);

        // Starts with tab 0 highlighted.
        changeTab(0);

        unreadBadge.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Uses the view's own context rather than the field, and stops if it is null.
        Context context = getContext();
        if (context == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.llShouye: {
                changeTab(0);

                // The tab is restyled even when the context is not a MainActivity; only the
                // content switch is skipped.
                if (context instanceof MainActivity) {
                    CMContentFragment f = CMContentFragment.getInstance();
                    ((MainActivity) context).switchContent(f, false);
                }
            }
            break;
            case R.id.llZaixian: {
                changeTab(1);

                if (context instanceof MainActivity) {
                    CMFaxianFragment f = CMFaxianFragment.getInstance();
                    ((MainActivity) context).switchContent(f, false);
                }
            }
            break;
            case R.id.llAddQuestion:

                if (context instanceof MainActivity) {
                    // An empty stored login uid leads to login. Both targets here open with
                    // switchContent(..., true), while the tabs pass false, and no tab is
                    // highlighted.
                    if (Util.isEmpty(preference.getLoginUid())) {
                        CMLoginFragment f = CMLoginFragment.getInstance();
                        ((MainActivity) context).switchContent(f, true);
                    } else {
                        CMAddquestionFragment f = CMAddquestionFragment.getInstance();
                        ((MainActivity) context).switchContent(f, true);
                    }
                }
                break;
            case R.id.llService:
                changeTab(2);
                if (context instanceof MainActivity) {
                    CMBaojiaFragment f = CMBaojiaFragment.getInstance();
                    ((MainActivity) context).switchContent(f, false);
                }
                break;
            case R.id.llPersernal: {
                changeTab(3);
                if (context instanceof MainActivity) {
                    CMWoFragment f = CMWoFragment.getInstance();
                    ((MainActivity) context).switchContent(f, false);
                }
            }
            break;
        }
    }

    public void changeTab(int index) {
        // An index outside 0 to 3 leaves every tab in its normal style. For example, changeTab(2)
        // gives the service tab its press drawable and #38b059 text, and the other tabs #999999.
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = (TextView) findViewById(textViews[i]);
            ImageView imageView = (ImageView) findViewById(imageViews[i]);
            if (i == index) {
                imageView.setBackgroundResource(imageDrawablePress[i]);
                textView.setTextColor(Color.parseColor("#38b059"));
            } else {
                imageView.setBackgroundResource(imageDrawableNormal[i]);
                textView.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    public void setUnReadMsg(int unReadMsg) {
        // Counts above 99 show as 99, so 150 displays "99". Zero or a negative count hides the
        // badge but does not clear its text.
        if (unReadMsg > 0) {
            if (unReadMsg > 99) {
                unReadMsg = 99;
            }
            unreadBadge.setVisibility(VISIBLE);
            tvCountUnRead.setText(unReadMsg + "");
        } else {
            unreadBadge.setVisibility(GONE);
        }
    }

}
