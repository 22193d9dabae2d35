/*
 * Shows one screen per launch: static start methods build an intent to this activity, set an
 * action string that names the screen, and add the arguments that screen needs as extras under
 * string keys. onCreate reads the action back through an else-if chain, calls the matching
 * fragment factory with extras read under the same keys, and adds the result to the content view
 * on a first launch only. A starter and its branch must agree on each key's spelling and type,
 * because a missing extra silently falls back to null or to the default given at the read. Two
 * search branches also set animateOnFinish, which finish reads later to choose the closing
 * animation.
 */
package com.zalremex.common;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalremex.app.baseActivity.MyBaseActivity;
import com.zalremex.app.baseActivity.MyFragmentActivity;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.baseData.Secure.SecurePolicyResult;
import com.zalremex.baseData.article.ShareBean;
import com.zalremex.baseData.questionnaire.UpdataQuestionItemData;
import com.zalremex.baseData.qustion.ConsultancyData;
import com.zalremex.baseData.wode.UserInfoData;
import com.zalremex.customer.client.R;
import com.zalremex.garage.CarBarnFragments;
import com.zalremex.garage.MyCarBarnFragments;
import com.zalremex.garage.QuestionnaireFragments;
import com.zalremex.insurance.CarChooserFragments;
import com.zalremex.insurance.InsuranceFragments;
import com.zalremex.main.WenSearchFragments;
import com.zalremex.mine.MineQuestionFragments;
import com.zalremex.mine.MineSettingFragments;
import com.zalremex.mine.NicknameEditFragments;
import com.zalremex.qustion.HotQuestionFragments;
import com.zalremex.qustion.QuestionDetailsFragment;
import com.zalremex.qustion.QuestionSearchFragments;
import com.zalremex.qustion.QuestionWenDetailsFragments;
import com.zalremex.safeplan.SafePlanFragments;
import com.zalremex.event.helper.EventHelper;
import com.zalremex.welcome.BootPageFragments;

import java.util.ArrayList;

/**
 * Generic host activity: the intent action selects which fragment is shown.
 */
public class CommActivity extends MyFragmentActivity
{
    /**
     * Every private action here is the value of actionPrefix followed by a screen suffix, and each
     * constant is used both by its starter and by its onCreate branch, so a changed suffix stays
     * consistent on both sides.
     */
    private static final String aboutAction = "com.zalremex.common.CommFragmentActivityabout";
    public static final String actionPrefix = "com.zalremex.common.CommFragmentActivity";
    private static final String bootPageAction = "com.zalremex.common.CommFragmentActivityboot_page";
    private static final String chooseRootAction = "com.zalremex.common.CommFragmentActivityCHOOSECARROOT";
    private static final String choosePageAction = "com.zalremex.common.CommFragmentActivityCHOOSECARPAGE";
    private static final String h5Action = "com.zalremex.common.CommFragmentActivityh5";
    private static final String h5ShareBeanAction = "com.zalremex.common.CommFragmentActivityh5_ShareBean";
    private static final String hotQuestionFragmentAction = "com.zalremex.common.CommFragmentActivityHotQuestionFragment";
    private static final String insuranceCompanyAction = "com.zalremex.common.CommFragmentActivityINSURANCECompany";
    private static final String mineQuestionFragmentAction = "com.zalremex.common.CommFragmentActivityMINEQUESTIONFRAGMENT";
    private static final String mineSettingNicknameEditAction = "com.zalremex.common.CommFragmentActivityMINESETTINGNICKNAMEEDIT";
    private static final String myCarBarnAddAction = "com.zalremex.common.CommFragmentActivityMyCarBarnAdd";
    private static final String myCarBarnFragmentAction = "com.zalremex.common.CommFragmentActivityMYCAEBARNFRAGMENT";
    private static final String myCarBarnInfoAction = "com.zalremex.common.CommFragmentActivityMyCarBarnInfo";
    private static final String questionDetailsAction = "com.zalremex.common.CommFragmentActivityQUESTIONDETAILS";
    private static final String questionWenDetailsAction = "com.zalremex.common.CommFragmentActivityQUESTIONWENDETAILS";
    private static final String safePlanFragmentAction = "com.zalremex.common.CommFragmentActivitySAFEPLANFRAGMENT";
    private static final String safePlanSuggestAction = "com.zalremex.common.CommFragmentActivitySAFEPLANFRAGMENTSUGGEST";
    private static final String searchQuestionAction = "com.zalremex.common.CommFragmentActivitySEARCHQUSTION";
    private static final String showMineSettingAction = "com.zalremex.common.CommFragmentActivitySHOWMINESETTING";
    private static final String showQuestionnaireAction = "com.zalremex.common.CommFragmentActivitySHOWQUESTIONNAIRE";
    private static final String wenAction = "com.zalremex.common.CommFragmentActivityWEN";
    // Search screens slide in from the bottom and slide out again on finish.
    private boolean animateOnFinish;

    public static void login()
    {
    }

    public static void startAbout(Context context)
    {
        // Starters that take a plain Context add FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when startActivity is called from a context that is not an Activity, such as an
        // application context.
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(aboutAction);
        context.startActivity(intent);
    }

    public static void startBootPage(Context context)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(bootPageAction);
        context.startActivity(intent);
    }

    /**
     * Takes an Activity because startActivityForResult exists only there; whatever result this
     * activity finishes with is delivered to the caller's onActivityResult under requestCode.
     */
    public static void startChoosePageForResult(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity, CommActivity.class);
        intent.setAction(choosePageAction);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same chooser fragment as startChoosePageForResult; only the action string differs
     * between the two.
     */
    public static void startChooseRootForResult(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity, CommActivity.class);
        intent.setAction(chooseRootAction);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * url and title travel as plain string extras and are read back with getStringExtra, so a null
     * or missing value arrives at the factory as null.
     */
    public static void startH5(Context context, String url, String title)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(h5Action);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Has its own action so onCreate can pick the three-argument factory; the ShareBean key
     * written here must match the one read in that branch.
     */
    public static void startH5WithShare(Context context, String url, String title, ShareBean shareBean)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(h5ShareBeanAction);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("ShareBean", shareBean);
        context.startActivity(intent);
    }

    /**
     * The wen-free question list screen reads this type back with a default of 0, which applies
     * only to intents built without this extra.
     */
    public static void startHotQuestion(Context context, int type)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(hotQuestionFragmentAction);
        context.startActivity(intent);
    }

    /**
     * Unlike the other starters, the car and policy are wrapped in a nested Bundle under the key
     * bun, and onCreate hands that Bundle unchanged to the insurance fragment, so the car and
     * SecurePolicyResult keys are what the fragment receives.
     */
    public static void startInsuranceCompany(Context context, CarBean carBean, SecurePolicyResult policyResult)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(insuranceCompanyAction);
        Bundle bundle = new Bundle();
        bundle.putParcelable("car", carBean);
        bundle.putParcelable("SecurePolicyResult", policyResult);
        intent.putExtra("bun", bundle);
        context.startActivity(intent);
    }

    public static void startMineQuestion(Context context)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(mineQuestionFragmentAction);
        context.startActivity(intent);
    }

    public static void startMineSetting(Context context, UserInfoData userInfo)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(showMineSettingAction);
        intent.putExtra("UserInfoData", userInfo);
        context.startActivity(intent);
    }

    public static void startMyCarBarn(Context context)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(myCarBarnFragmentAction);
        context.startActivity(intent);
    }

    /**
     * initState is stored under InitState and read back in onCreate with a default of true.
     */
    public static void startMyCarBarnAdd(Context context, Boolean initState)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(myCarBarnAddAction);
        intent.putExtra("InitState", initState);
        context.startActivity(intent);
    }

    /**
     * Uses the same CarBarnFragments factory as startMyCarBarnAdd; here the car goes under
     * CarListItemData, so the fragment receives it instead of null.
     */
    public static void startMyCarBarnInfo(Context context, CarBean carBean, Boolean initState)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(myCarBarnInfoAction);
        intent.putExtra("CarListItemData", carBean);
        intent.putExtra("InitState", initState);
        context.startActivity(intent);
    }

    /**
     * The current nickname travels under String_nickname; the edited result comes back to the
     * caller's onActivityResult with requestCode.
     */
    public static void startNicknameEdit(Activity activity, String nickname, int requestCode)
    {
        Intent intent = new Intent(activity, CommActivity.class);
        intent.setAction(mineSettingNicknameEditAction);
        intent.putExtra("String_nickname", nickname);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * requestCode is both passed to startActivityForResult and stored as an extra, so the fragment
     * receives the same code the caller's onActivityResult will see. Example:
     * startQuestionDetails(a, "42", true, 2, 7, 3) builds QuestionDetailsFragment with ("42",
     * true, 2, 7, 3), and the result returns to a under request code 7.
     */
    public static void startQuestionDetails(Activity activity, String questionId, boolean searchAnswer, int type, int requestCode, int index)
    {
        Intent intent = new Intent(activity, CommActivity.class);
        intent.putExtra("qustionID", questionId);
        intent.putExtra("searchAnswer", searchAnswer);
        intent.putExtra("type", type);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("index", index);
        intent.setAction(questionDetailsAction);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses startActivity rather than startActivityForResult, so no result comes back to the
     * caller.
     */
    public static void startQuestionWenDetails(Context context, ConsultancyData consultancyData, boolean searchAnswer)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.putExtra("consultancyData", consultancyData);
        intent.putExtra("searchAnswer", searchAnswer);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(questionWenDetailsAction);
        context.startActivity(intent);
    }

    /**
     * The car goes under the key carBean, while the safe-plan starters use CarBean with a capital
     * C; the two spellings are read by different branches and are not interchangeable.
     */
    public static void startQuestionnaire(Context context, CarBean carBean)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.putExtra("carBean", carBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(showQuestionnaireAction);
        context.startActivity(intent);
    }

    /**
     * putParcelableArrayListExtra requires the list elements to be Parcelable; apart from the
     * action, the result string is the only extra that sets this apart from startSafePlanSuggest.
     */
    public static void startSafePlan(Context context, ArrayList<UpdataQuestionItemData> chooseItemList, CarBean carBean, String result)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(safePlanFragmentAction);
        intent.putParcelableArrayListExtra("updataChooseItemList", chooseItemList);
        intent.putExtra("CarBean", carBean);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    public static void startSafePlanSuggest(Context context, ArrayList<UpdataQuestionItemData> chooseItemList, CarBean carBean)
    {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(safePlanSuggestAction);
        intent.putParcelableArrayListExtra("updataChooseItemList", chooseItemList);
        intent.putExtra("CarBean", carBean);
        context.startActivity(intent);
    }

    /**
     * overridePendingTransition is called right after startActivity so the new screen enters with
     * the roll-up animation instead of the default one; no NEW_TASK flag is needed because the
     * caller is an Activity.
     */
    public static void startSearchQuestion(Activity activity)
    {
        Intent intent = new Intent(activity, CommActivity.class);
        intent.setAction(searchQuestionAction);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.roll_up, R.anim.still_when_up);
    }

    /**
     * Takes a MyBaseActivity yet still adds FLAG_ACTIVITY_NEW_TASK; the search key is read back
     * with getStringExtra in the wen branch of onCreate.
     */
    public static void startWenSearch(MyBaseActivity activity, String searchKey)
    {
        Intent intent = new Intent(activity, CommActivity.class);
        intent.putExtra("searchKey", searchKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(wenAction);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.roll_up, R.anim.still_when_up);
    }

    @Override
    public void finish()
    {
        // super.finish comes first because overridePendingTransition only takes effect when called
        // immediately after finish or startActivity.
        super.finish();
        // Only the search-question and wen branches of onCreate set this flag, so every other
        // screen closes with the default animation.
        if (animateOnFinish)
        {
            EventHelper.handleFinish(this);
            overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Intent intent = getIntent();
        // Stays null until a branch matches; TextUtils.equals is null-safe, so a null action
        // matches no branch, and in the else-if chain the first equal constant wins.
        BaseFragment fragment = null;
        if (intent != null)
        {
            if (TextUtils.equals(intent.getAction(), h5Action))
            {
                fragment = H5FragmentFactory.newInstance(intent.getStringExtra("url"), intent.getStringExtra("title"));
            } else
            if (TextUtils.equals(intent.getAction(), h5ShareBeanAction))
            {
                fragment = H5FragmentFactory.newInstance(intent.getStringExtra("url"), intent.getStringExtra("title"), (ShareBean)intent.getParcelableExtra("ShareBean"));
            } else
            if (TextUtils.equals(intent.getAction(), myCarBarnAddAction))
            {
                // Reads CarListItemData and defaults InitState to true; startMyCarBarnAdd supplies
                // only InitState, so on this path the car argument arrives as null.
                fragment = CarBarnFragments.newInstance((CarBean)intent.getParcelableExtra("CarListItemData"), intent.getBooleanExtra("InitState", true));
            } else
            if (TextUtils.equals(intent.getAction(), myCarBarnInfoAction))
            {
                fragment = CarBarnFragments.newInstance((CarBean)intent.getParcelableExtra("CarListItemData"), intent.getBooleanExtra("InitState", true));
            } else
            if (TextUtils.equals(intent.getAction(), insuranceCompanyAction))
            {
                fragment = InsuranceFragments.newInstance(intent.getBundleExtra("bun"));
            } else
            if (TextUtils.equals(intent.getAction(), searchQuestionAction))
            {
                fragment = QuestionSearchFragments.newInstance();
                // Set here so that finish plays the roll-down exit matching the roll-up entry
                // requested by startSearchQuestion.
                animateOnFinish = true;
            } else
            if (TextUtils.equals(intent.getAction(), choosePageAction))
            {
                // Most branches from here on call l() before building their fragment; the H5,
                // car-barn add and info, insurance, search-question, safe-plan result, about,
                // hot-question and boot-page branches do not.
                l();
                fragment = CarChooserFragments.newInstance();
            } else
            if (TextUtils.equals(intent.getAction(), showMineSettingAction))
            {
                l();
                fragment = MineSettingFragments.newInstance((UserInfoData)intent.getParcelableExtra("UserInfoData"));
            } else
            if (TextUtils.equals(intent.getAction(), mineSettingNicknameEditAction))
            {
                l();
                fragment = NicknameEditFragments.newInstance(intent.getStringExtra("String_nickname"));
            } else
            if (TextUtils.equals(intent.getAction(), mineQuestionFragmentAction))
            {
                l();
                fragment = MineQuestionFragments.newInstance();
            } else
            if (TextUtils.equals(intent.getAction(), myCarBarnFragmentAction))
            {
                l();
                fragment = MyCarBarnFragments.newInstance(true);
            } else
            if (TextUtils.equals(intent.getAction(), questionDetailsAction))
            {
                l();
                // The defaults of 1 apply only when an intent lacks these extras;
                // startQuestionDetails always sets all five.
                fragment = QuestionDetailsFragment.newInstance(intent.getStringExtra("qustionID"), intent.getBooleanExtra("searchAnswer", false), intent.getIntExtra("type", 1), intent.getIntExtra("requestCode", 1), intent.getIntExtra("index", 1));
            } else
            if (TextUtils.equals(intent.getAction(), questionWenDetailsAction))
            {
                l();
                fragment = QuestionWenDetailsFragments.newInstance((ConsultancyData)intent.getParcelableExtra("consultancyData"), intent.getBooleanExtra("searchAnswer", false));
            } else
            if (TextUtils.equals(intent.getAction(), wenAction))
            {
                l();
                // The matching roll-up entry is requested by startWenSearch, so this flag makes
                // the exit mirror it.
                animateOnFinish = true;
                fragment = WenSearchFragments.newInstance(intent.getStringExtra("searchKey"));
            } else
            if (TextUtils.equals(intent.getAction(), chooseRootAction))
            {
                l();
                // Builds the same chooser as the choosePageAction branch.
                fragment = CarChooserFragments.newInstance();
            } else
            if (TextUtils.equals(intent.getAction(), showQuestionnaireAction))
            {
                l();
                // getIntent() returns the same intent already held in intent, so either reference
                // reads the same extras.
                fragment = QuestionnaireFragments.newInstance((CarBean)getIntent().getParcelableExtra("carBean"));
            } else
            if (TextUtils.equals(intent.getAction(), safePlanSuggestAction))
            {
                l();
                ArrayList chooseItemList = getIntent().getParcelableArrayListExtra("updataChooseItemList");
                // Builds the suggestion variant: false and a null result here, against true and
                // the sent result string in the safePlanFragmentAction branch below.
                fragment = SafePlanFragments.newInstance((CarBean)getIntent().getParcelableExtra("CarBean"), chooseItemList, false, null);
            } else
            if (TextUtils.equals(intent.getAction(), safePlanFragmentAction))
            {
                ArrayList chooseItemList = getIntent().getParcelableArrayListExtra("updataChooseItemList");
                // Unlike the suggestion branch, this one skips l() and forwards the result string
                // sent by startSafePlan.
                fragment = SafePlanFragments.newInstance((CarBean)intent.getParcelableExtra("CarBean"), chooseItemList, true, intent.getStringExtra("result"));
            } else
            if (TextUtils.equals(intent.getAction(), aboutAction))
            {
                fragment = AboutFragments.newInstance();
            } else
            if (TextUtils.equals(intent.getAction(), hotQuestionFragmentAction))
            {
                // A missing type reads as 0 here, while startHotQuestion always supplies one.
                fragment = HotQuestionFragments.newInstance(intent.getIntExtra("type", 0));
            } else
            if (TextUtils.equals(intent.getAction(), bootPageAction))
            {
                fragment = BootPageFragments.newInstance();
            }
        }
        // The fragment fills the window's content view directly, and the activity never sets a
        // layout of its own. The transaction is built before the dispatch and committed only here,
        // once a fragment has been chosen, and only on a first start: a recreated activity gets its
        // fragment back from the saved state.
        if (bundle == null)
        {
            // Uses add because a fresh activity has nothing in android.R.id.content yet; commit
            // schedules the transaction rather than running it at once, so the fragment's views
            // appear after onCreate returns.
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    /**
     * Overrides G from a supertype with an empty body.
     */
    @Override
    public void G()
    {
    }
}
