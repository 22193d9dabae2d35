/*
 * Shows one question's detail page and prepares it for sharing to social platforms. It fetches the
 * question, its answers and similar questions, then draws the HTML description as native rows
 * inside the list header, the answers as list rows and the similar questions as a footer list.
 * onCreate reads the question id from the "url" argument, onCreateView inflates the layout and
 * calls getData, and a successful response goes through configData(String). That call also fills
 * share_url and shareTitle and registers the share contents, so the share button has this page's
 * content only after a successful load. Follow, reply and login callbacks all come back here: a
 * successful reply or onCMBack clears the answers and reloads from page 1.
 */
package com.zalremex.customer.ui.share;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.CMDetailsAdapter;
import com.zalremex.customer.adapter.CMSimilarAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.cminterface.OnCmbackListener;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CMAnswer;
import com.zalremex.customer.mode.CMLinkMode;
import com.zalremex.customer.mode.CarItem;
import com.zalremex.customer.mode.CarReplyItem;
import com.zalremex.customer.sharedpreference.CMDraftPreference;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;
import com.zalremex.customer.ui.common.CMWebFragment;
import com.zalremex.customer.ui.input.CMInputContentFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.utils.AppTools;
import com.zalremex.customer.utils.CMLog;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.CMListView;
import com.zalremex.customer.view.scalimage.ImagePagerView;
import com.easemob.chatuidemo.R;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/***
 * 分享
 *
 */
public class CMShareFragment extends BaseFragment implements View.OnClickListener,
        OnCmbackListener {

    /**
     * The hosting activity, set in onCreate. Every screen switch below first checks that it is a
     * MainActivity and does nothing otherwise.
     */
    private Context context;
    /**
     * Built from context in onCreate. initHeardView and parceHtml use it to inflate the header and
     * the description rows.
     */
    private LayoutInflater layoutInflater;

    /**
     * Set in configData to the asker's username followed by "提问".
     */
    private TextView tvTitle;
    /**
     * Holds the question header added by initHeardView, one adapter row per answer in carItems,
     * and the similar-questions footer that configData adds.
     */
    private ListView listView;
    /**
     * Its text is the follow state. guanZhu reads it to choose the endpoint, and
     * configData(content, 1) flips it after the server accepts.
     */
    private TextView btGuanzhu;
    // body view
    private View diandianView;

    // TAG
    private TextView tvTag1;
    private TextView tvTag2;
    private TextView tvTag3;
    private TextView tvTag4;
    // 问题三行
    private TextView tvCarTitle;
    /**
     * Shows the formatted question timeline, or a single space when the asker's uid is 0.
     */
    private TextView tvTime;
    // body view
    private View view;
    // URL
    private String url;
    /**
     * Holds the four tag views in the order tvTag1 to tvTag4, filled once by initHeardView.
     * showTagViews indexes 0 to 3, so it needs all four.
     */
    private List<TextView> views = new ArrayList<TextView>();
    // body adapter
    private CMDetailsAdapter adapter = null;
    // footer listView
    private CMListView cmListViewFooter;
    // footer view
    private View viewFooter;

    // body
    private List<CarItem> carItems;
    // footer
    private List<CarReplyItem> carReplyItemsFooter = null;
    // loading 时防止多次加载同一页
    private boolean isLoading = false;
    // 判断是否是自己的问题
    private boolean isMyQuestion = false;
    /**
     * The last page number requested. getData increments it before posting, so the first request
     * sends pageNum 1; onCMBack resets it to 0.
     */
    private int indexPage = 0;
    /**
     * Comes from the question JSON on each successful load and stays null until then.
     * configPlatforms copies it into every platform's share content.
     */
    private String share_url;
    private String shareTitle;// 分享的标题
    /**
     * Supplies the logged-in uid, which decides whether actions need login, and the stored config
     * and offline versions that the version checks compare against.
     */
    private CMLoginPreference preference;
    /**
     * Stores reply drafts. configHuifuData clears the one keyed by draftId, and clearDraft clears
     * them through clearDraft().
     */
    private CMDraftPreference draftPreference;
    /**
     * Starts at 0, and onCMBack sets it to 10. delMsg reads it.
     */
    private int isDel = 0;// 是否删除消息
    /**
     * Set only by the one-argument constructor, which getInstance(BaseFragment) uses.
     */
    private BaseFragment fragment = null;
    // content
    private LinearLayout llContent;

    /**
     * Both accessors lock this fragment, so the flag written from an HTTP callback is seen by the
     * next getData check.
     */
    public synchronized void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public synchronized boolean isLoading() {
        return this.isLoading;
    }

    /**
     * A public no-argument constructor is what the framework uses when it re-creates a fragment;
     * with it the fragment field stays null.
     */
    public CMShareFragment() {
        if (fragment != null) {
            fragment = null;
        }
    }

    /**
     * Keeps the given fragment in the fragment field; see getInstance(BaseFragment).
     */
    public CMShareFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads the arguments. "url" holds the question id that every request below sends as "qid", so
     * the arguments must be set before the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.layoutInflater = LayoutInflater.from(context);
        Bundle bundle = getArguments();
        this.url = bundle.getString("url");
        preference = new CMLoginPreference(context);
        draftPreference = new CMDraftPreference(context);
        isMyQuestion = false;
        // The flag is true whenever the key is present, whatever value it holds.
        if (bundle != null && bundle.containsKey("isMyQuestion")) {
            isMyQuestion = true;
        }
    }

    /**
     * One social-service controller per fragment, obtained for the Gloable.SHARRDESCRIPTOR
     * descriptor. Each setShareMedia call registers content for one platform, and openShare in
     * onClick shows the panel that uses them.
     */
    public final UMSocialService mController = UMServiceFactory
            .getUMSocialService(Gloable.SHARRDESCRIPTOR);

    /**
     * 配置分享平台参数</br>
     */
    private void configPlatforms() {
        // Runs from configData after share_url and shareTitle are set, so every platform gets this
        // question's title and URL. setPlatformOrder then fixes the order of the six platforms in
        // the share panel.
        this.addSinaPlatform();
        this.addQQQZonePlatform();
        this.addWXPlatform();
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
    }

    /**
     * @功能描述 : 添加sina平台
     */
    private void addSinaPlatform() {
        // The Sina body joins the title and URL with no separator. For example, title "T" and URL
        // "u" give the body "Tu".
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setTitle(shareTitle);
        sinaContent.setShareContent(shareTitle + share_url);
        mController.setShareMedia(sinaContent);
    }

    /**
     * @功能描述 : 添加微信平台分享
     */
    private void addWXPlatform() {
        // The same id and secret build two handlers. The second handler is switched to the moments
        // target with setToCircle(true), and each handler registers itself with addToSocialSDK.
        String appId = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appId,
                appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // WeChat chat content carries the title, a single-space body, the launcher icon as image
        // and share_url as the target. The moments content below is built the same way.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareContent(" ");
        weixinContent.setTargetUrl(share_url);
        UMImage localImage = new UMImage(context, R.drawable.ic_launcher);
        weixinContent.setShareImage(localImage);
        mController.setShareMedia(weixinContent);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(shareTitle);
        circleMedia.setShareContent(" ");
        circleMedia.setShareImage(localImage);
        circleMedia.setTargetUrl(share_url);
        mController.setShareMedia(circleMedia);
    }

    /**
     * @功能描述 : 添加QQ平台支持 QQ分享的内容， 包含四种类型， 即单纯的文字、图片、音乐、视频.
     */
    private void addQQQZonePlatform() {
        // 添加QQ支持, 并且设置QQ分享内容的target url
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), appId,
                appKey);
        // The QQ handler's target URL is a fixed address, while the QQ content built below targets
        // share_url.
        qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
        qqSsoHandler.addToSocialSDK();
        // 仅QQ空间支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
                appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
        // QQ content carries the title, a single-space body, the launcher icon and share_url. The
        // QZone content below uses the same fields.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareContent(" ");
        qqShareContent.setShareImage(new UMImage(context, R.drawable.ic_launcher));
        qqShareContent.setTargetUrl(share_url);
        mController.setShareMedia(qqShareContent);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTargetUrl(share_url);
        qzone.setShareContent(" ");
        qzone.setTitle(shareTitle);
        UMImage localImage = new UMImage(context, R.drawable.ic_launcher);
        qzone.setShareImage(localImage);
        mController.setShareMedia(qzone);
    }

    /**
     * The view is kept across calls and data is loaded only on the first inflate. On later calls
     * it is detached from its old parent first, if it still has one, because a View can have only
     * one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            // The view is inflated with no parent. initView must run before getData, because
            // configData writes into the header and list views it finds.
            view = inflater.inflate(com.zalremex.customer.client.R.layout.cm_details_share, null);
            initView(view);
            // 初始化数据
            getData();
            return view;
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }

    /**
     * Marks this as MainActivity's current content and hides its tab bar with hideTableView(true,
     * 0). The "Details" page start is paired with onPageEnd in onPause.
     */
    public void onResume() {
        CMLog.i("TAG", "====onResume ======");
        MobclickAgent.onPageStart("Details");
        MainActivity.getInstance().mContent = this;
        MainActivity.getInstance().hideTableView(true, 0);
        super.onResume();
    }

    public void onPause() {
        CMLog.i("TAG", "====onPause ======");
        MobclickAgent.onPageEnd("Details");
        super.onPause();
    }

    /**
     * Handles the header's answer and follow buttons and the title bar's back, share and ask
     * views. initView and initHeardView register this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back clears the drafts through clearDraft before popping the back stack.
            case com.zalremex.customer.client.R.id.ivABack:
                clearDraft();
                getFragmentManager().popBackStack();
                break;
            // Before the first successful load, configPlatforms has not run, so this page has
            // registered no share content yet.
            case com.zalremex.customer.client.R.id.ivShare:
                MobclickAgent.onEvent(context, Gloable.ONCLICKFENXIANG);
                mController.openShare(getActivity(), false);
                break;
            // Without a login uid, this opens the login fragment and passes this fragment to it.
            // Otherwise it opens the reply input with single spaces for name, uid and aid, and the
            // asker uid that configData stored.
            case com.zalremex.customer.client.R.id.btAnswer:
                if (Util.isEmpty(preference.getLoginUid())) {
                    if (context instanceof MainActivity) {
                        CMLoginFragment fragment = CMLoginFragment
                                .getInstance(this);
                        ((MainActivity) context).switchContent(fragment, true);
                    }
                } else {
                    showHuifuDialog(" ", " ", " ", this.uid);
                }
                break;
            case com.zalremex.customer.client.R.id.btGuanzhu:
                guanZhu();
                break;
            // Asking also needs a login. The new-question screen is prefilled with this question's
            // title under "contentQuestion".
            case com.zalremex.customer.client.R.id.tvASK:
                if (Util.isEmpty(preference.getLoginUid())) {
                    if (context instanceof MainActivity) {
                        CMLoginFragment fragment = CMLoginFragment
                                .getInstance(this);
                        ((MainActivity) context).switchContent(fragment, true);
                    }
                } else {
                    if (context instanceof MainActivity) {
                        CMAddquestionFragment fragment = CMAddquestionFragment
                                .getInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("contentQuestion", shareTitle);
                        fragment.setArguments(bundle);
                        ((MainActivity) context).switchContent(fragment, true);
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Clears the drafts through CMDraftPreference.clearDraft, then calls delMsg.
     */
    public void clearDraft() {
        draftPreference.clearDraft();
        delMsg();
    }

    // 删除消息
    private void delMsg() {
        if (isDel == 0) {
        }
    }

    // 关注问题和取消关注
    private void guanZhu() {
        // The endpoint is chosen from the current button label. The label flips only after the
        // server answers with code 0, in configData(content, 1).
        if (!AppTools.isNetConnected(context)) {
            // Without a network, only a toast is shown: no request is made and the label stays as
            // it is.
            Toast.makeText(context, getString(com.zalremex.customer.client.R.string.net_no_open_str),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The initial value is replaced by one of the two branches below.
        RequestParams params = new RequestParams();
        String postuRL = "v2/question/follow";
        if (btGuanzhu.getText().equals(getString(com.zalremex.customer.client.R.string.guanzhu))) {
            postuRL = "v2/question/follow";
        } else {
            postuRL = "v2/question/unfollow";
        }
        // The question id from the "url" argument identifies the question to follow or unfollow.
        params.put("qid", url);
        showDialog(context);
        CMHttpClient.getInstance().post(postuRL, params,
                new CMHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                        super.onSuccess(statusCode, headers, data);
                        try {
                            dismissDialog();
                            configData(new String(data), 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] data,
                                          Throwable throwable) {
                        super.onFailure(statusCode, headers, data, throwable);
                        dismissDialog();
                    }
                });

    }

    /**
     * 查询信息
     */
    private void getData() {
        // Requests the next page of the question detail. Calls made while a load is running are
        // dropped. indexPage advances before the request and is not rolled back on failure; the
        // reloads after a reply or a login set it back to 0 first.
        if (!AppTools.isNetConnected(context)) {
            // Without a network, this returns before indexPage or the loading flag change.
            Toast.makeText(context, getString(com.zalremex.customer.client.R.string.net_no_open_str),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (isLoading()) {
            return;
        }

        // Incrementing before the post makes the first call send pageNum 1. onCMBack's reset to 0
        // makes the reload send 1 again.
        indexPage++;
        setLoading(true);
        showDialog(context);
        RequestParams params = new RequestParams();
        // "qid" is the question id and "pageNum" is the page just counted.
        params.put("qid", url);
        params.put("pageNum", indexPage);
        CMLog.i("TAG", "======params====" + params.toString());
        CMHttpClient.getInstance().post("v2/question/detail", params,
                new CMHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                        super.onSuccess(statusCode, headers, data);
                        try {
                            setLoading(false);
                            dismissDialog();
                            configData(new String(data));
                        } catch (Exception e) {
                            e.printStackTrace();
                            CMLog.i("TAG",
                                    "=====Exception===="
                                            + e.getLocalizedMessage());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] data,
                                          Throwable throwable) {
                        super.onFailure(statusCode, headers, data, throwable);
                        setLoading(false);
                        dismissDialog();
                    }
                });
    }

    /**
     * A clickable span built by setLinkText. A tap opens CMWebFragment with the span's link as the
     * "url" argument, but only when the host is a MainActivity.
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        public MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (context instanceof MainActivity) {
                CMWebFragment fragment = CMWebFragment.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("url", mUrl);
                fragment.setArguments(bundle);
                ((MainActivity) context).switchContent(fragment, true);
            }
        }
    }

    /**
     * The draft key cleared after a successful reply. showHuifuDialog and postHuiFu set it to the
     * answer id when aid is non-empty per Util.isEmpty, and to the question id otherwise.
     */
    private String draftId = null;

    /**
     * Parses a detail response. carItems is cleared in place rather than replaced because the
     * adapter holds this same list. Each successful page therefore replaces the shown answers
     * instead of adding to them.
     */
    private void configData(String content) throws Exception {
        if (carItems == null) {
            carItems = new ArrayList<CarItem>();
        } else {
            carItems.clear();
        }
        CMLog.i("TAG", "======XIANGQING====RESUTL=======" + content);
        JSONObject jsonObject = new JSONObject(content);
        // A response with no "error" object, or no "code" inside it, throws JSONException, which
        // the callers catch and print.
        JSONObject error = jsonObject.getJSONObject("error");
        int reuslt = error.getInt("code");
        if (reuslt == 0) {
            JSONObject data = jsonObject.getJSONObject("data");


            // Here config_version sits in "data"; in the follow response it sits in "config".
            int config_version = data.getInt("config_version");
            // 判断系统配置接口
            getConfigData(config_version);

            JSONObject question = data.getJSONObject("question");
            // Each answer gets the question's qid as its aid first, then its own aid.
            String qid = question.getString("qid");
            // Both share fields are set before configPlatforms, which reads them. Each successful
            // load registers the platforms and contents again.
            share_url = question.getString("share_url");
            shareTitle = question.getString("title");

            configPlatforms();

            // The description is decoded, wrapped in <p> when it has no <p>, and its newlines
            // become <br>. That way getHtmlList, which reads only <p> children, finds it. For
            // example, "a\nb" becomes "<p>a<br>b</p>".
            if (question.has("description")) {
                String description = question.getString("description");
                description = delWithSpecialString(description);
                if (!description.contains("<p>")) {
                    description = "<p>" + description + "</p>";
                }
                description = description.replaceAll("\n", "<br>");
                parceHtml(description);
            }
            List<String> carInfos = new ArrayList<String>();
            // Tags are taken as strings in order; showTagViews shows at most the first four.
            JSONArray jsonArray = question.getJSONArray("tags");
            for (int m = 0; m < jsonArray.length(); m++) {
                carInfos.add(jsonArray.get(m).toString());
            }
            // 是否已关注
            if (question.getInt("is_followed") == 0) {
                Drawable drawable = getResources().getDrawable(
                        com.zalremex.customer.client.R.drawable.add_details);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                btGuanzhu.setText(getString(com.zalremex.customer.client.R.string.guanzhu));
                btGuanzhu.setCompoundDrawables(drawable, null, null, null);
            } else {
                btGuanzhu.setText(getString(com.zalremex.customer.client.R.string.guanzhued));
                btGuanzhu.setCompoundDrawables(null, null, null, null);
            }
            tvCarTitle.setText(shareTitle);
            JSONObject userInfo = question.getJSONObject("user_info");
            // The asker's uid is kept in the field for the adapter and for the answer button's
            // askUid. A uid of 0 leaves the time line blank.
            uid = userInfo.getString("uid");
            tvTitle.setText(userInfo.getString("username") + "提问");
            String user_id = userInfo.getInt("uid") + "";
            if (Integer.parseInt(user_id) == 0) {
                tvTime.setText(" ");
            } else {

                tvTime.setText(Util.getDetailsFormatString(question
                        .getString("timeline")));
            }

            showTagViews(carInfos);
            // 答案
            JSONArray answerList = question.getJSONArray("answer_list");
            int size = answerList.length();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Each answer becomes one CMAnswer. Parsing stops with an exception on the
                    // first answer missing a required key, such as "user_info", "aid", "content",
                    // "timeline", "avatar", "username", "reply_list" or "voted".
                    CMAnswer cmAnswer = new CMAnswer();
                    cmAnswer.setAid(qid);
                    JSONObject answer = answerList.getJSONObject(i);
                    JSONObject answerUser = answer.getJSONObject("user_info");
                    // The IM account is optional. When present, private chat is accepted only if
                    // accept_private_chat equals 1.
                    if (answerUser.has("im_account")) {
                        cmAnswer
                                .setIm_account(answerUser.getString("im_account"));
                        cmAnswer.setAcceptChat(answerUser
                                .getInt("accept_private_chat") == 1);
                    }

                    // The answerer's uid as a string; the reply filter below compares it with each
                    // reply's uid.
                    String id = answerUser.getInt("uid") + "";
                    cmAnswer.setAid(answer.getString("aid"));
                    cmAnswer.setId(id);
                    cmAnswer.setContent(answer.getString("content"));
                    // 时间戳
                    cmAnswer.setTime(Util.getDetailsFormatString(answer
                            .getString("timeline")));
                    cmAnswer.setUrl(answerUser.getString("avatar"));

                    // 性别
                    String gender = null;
                    if (answerUser.has("gender")) {
                        gender = answerUser.getString("gender");
                    }
                    if (Util.isEmpty(gender)) {
                        cmAnswer.setSexIndex(1);
                    } else {
                        cmAnswer.setSexIndex(Integer.parseInt(gender));
                    }
                    // 是否已认证
                    String certified = "";
                    if (answerUser.has("is_certified")) {
                        certified = answerUser.getString("is_certified");
                    }
                    if (Util.isEmpty(certified)) {
                        cmAnswer.setCertifidIndicate(0);
                    } else {

                        int certifidIndicate = Integer.parseInt(certified);
                        cmAnswer.setCertifidIndicate(certifidIndicate);
                        if (certifidIndicate == 1) {
                            String company = answerUser.getJSONObject("cert")
                                    .getString("company");
                            String title = answerUser.getJSONObject("cert")
                                    .getString("title");
                            // Joins company and title with two spaces. Company "A" with title "B"
                            // gives "A  B", company alone gives "A  ", title alone gives "B  ",
                            // and neither gives " ".
                            String cerInfo = "";
                            if (Util.isEmpty(company)) {
                                if (Util.isEmpty(title)) {
                                    cerInfo = " ";
                                } else {
                                    cerInfo = title + "  ";
                                }
                            } else {
                                if (Util.isEmpty(title)) {
                                    cerInfo = company + "  ";
                                } else {
                                    cerInfo = company + "  " + title;
                                }
                            }
                            cmAnswer.setCertifiContent(cerInfo);
                            String website = answerUser.getJSONObject("cert")
                                    .getString("website");
                            cmAnswer.setPartenerUrl(website);
                        }
                    }
                    cmAnswer.setName(answerUser.getString("username"));
                    // Keeps the replies that have a username and were not written by the answerer.
                    // For example, with answerer uid 7 and replies from uids 7 and 9, only uid 9's
                    // reply is kept.
                    JSONArray replyList = answer.getJSONArray("reply_list");
                    int replySize = replyList.length();
                    List<CarReplyItem> items = new ArrayList<CarReplyItem>();
                    for (int j = 0; j < replySize; j++) {
                        JSONObject reply = replyList.getJSONObject(j);
                        CarReplyItem carReplyItem = new CarReplyItem();
                        String replyuid = reply.getInt("uid") + "";
                        String name = reply.getString("username");
                        if (Util.isEmpty(name)) {
                            continue;
                        }
                        if (Integer.parseInt(id) != Integer.parseInt(replyuid)) {
                            carReplyItem.setUid(replyuid);
                            carReplyItem.setUsername(name);
                            items.add(carReplyItem);
                        }
                    }
                    cmAnswer.setListReply(items);
                    // The answer's "voted" int is stored as its close state.
                    cmAnswer.setClose(answer.getInt("voted"));

                    carItems.add(cmAnswer);
                }
            }

            // Similar questions reuse CarReplyItem: uid holds the question id and username holds
            // the title.
            if (carReplyItemsFooter == null) {
                carReplyItemsFooter = new ArrayList<CarReplyItem>();
            } else {
                carReplyItemsFooter.clear();
            }
            JSONArray similarArray = jsonObject.getJSONObject("data")
                    .getJSONArray("similar");
            for (int i = 0; i < similarArray.length(); i++) {
                CarReplyItem item = new CarReplyItem();
                JSONObject similarObject = similarArray.getJSONObject(i);
                item.setUid(similarObject.getInt("qid") + "");
                item.setUsername(similarObject.getString("title"));
                carReplyItemsFooter.add(item);
            }

            // The adapter is built once, with the first load's title and asker uid; later loads
            // only notify it, because carItems is the same list.
            if (adapter == null) {
                adapter = new CMDetailsAdapter(context, carItems, this,
                        shareTitle,uid);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The footer is added only when there are similar questions, and once: a reload after
            // a reply comes here again.
            if (carReplyItemsFooter.size() > 0) {
                // A new adapter is set on every load that returns similar questions. With none,
                // the footer adapter and footer view stay as they were.
                cmListViewFooter.setAdapter(new CMSimilarAdapter(context,
                        carReplyItemsFooter));
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(viewFooter);
                }
            }
        } else {
            // For a non-zero code, the server's msg is shown. A session-expired code also opens
            // the login fragment, which gets this fragment.
            showToast(context, error.getString("msg"));
            if (reuslt == Gloable.SESSION_EXPIRE) {
                if (context instanceof MainActivity) {
                    CMLoginFragment fragment = CMLoginFragment.getInstance(this);
                    ((MainActivity) context).switchContent(fragment, true);
                }
            }
        }
    }

    // 处理html
    private void parceHtml(String description) {
        List<String> htmlList = getHtmlList(description);
        int size = htmlList.size();
        if (size > 0) {
            llContent.setVisibility(View.VISIBLE);
            // Old rows are removed so a reload does not show the description twice. An empty list
            // hides the whole block instead.
            llContent.removeAllViews();
            for (int i = 0; i < size; i++) {
                View viewDetails = layoutInflater.inflate(com.zalremex.customer.client.R.layout.cm_question_details, null);
                ImageView ivImageViewBefore = (ImageView) viewDetails.findViewById(com.zalremex.customer.client.R.id.ivImageViewBefore);
                // All three parts start hidden, and each is shown only when the entry contains
                // that kind of piece.
                ivImageViewBefore.setVisibility(View.GONE);
                TextView textView = (TextView) viewDetails.findViewById(com.zalremex.customer.client.R.id.tvDesc);
                textView.setVisibility(View.GONE);
                ImageView ivImageViewAfter = (ImageView) viewDetails.findViewById(com.zalremex.customer.client.R.id.ivImageViewAfter);
                ivImageViewAfter.setVisibility(View.GONE);
                String text = htmlList.get(i);
                // Entities are decoded again per entry, and an entry that is empty per
                // Util.isEmpty adds no row.
                text = delWithSpecialString(text);
                if (Util.isEmpty(text)) {
                    continue;
                }
                // 标记是第一张图片
                boolean isImageBefore = true;
                // 字符串分割
                String[] strings = text.split("TONYTONYTONY");
                int lenth = strings.length;
                // 循环处理
                for (int j = 0; j < strings.length; j++) {

                    String contentHtml = strings[j];
                    CMLog.i("TAG", "--------adasd-----" + contentHtml);
                    if (Util.isEmpty(contentHtml)) {
                        continue;
                    }
                    // A piece counts as an image when its text contains any of these four
                    // extensions anywhere in it.
                    if (contentHtml.contains("jpg")
                            || contentHtml.contains("png")
                            || contentHtml.contains("jpeg")
                            || contentHtml.contains("gif")) {
                        if (isImageBefore) {
                            String picUrl = contentHtml;
                            // Pieces wrapped in <strong> by parseNext are reduced to the first
                            // CMDetailsAdapter.PIC_URL match. With no match, the whole piece is
                            // used as the URL.
                            if (contentHtml.contains("<strong>")) {
                                Matcher matcher = CMDetailsAdapter.PIC_URL.matcher(contentHtml);
                                if (matcher.find()) {
                                    picUrl = matcher.group();
                                }
                            }
                            // The URL is copied into a final local for the click listener, which
                            // opens it in the single-image pager.
                            final String url = picUrl;
                            ivImageViewBefore.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(picUrl,
                                    ivImageViewBefore);
                            ivImageViewBefore
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            showTupian(url);
                                        }
                                    });
                        } else {
                            String picUrl = contentHtml;
                            if (contentHtml.contains("<strong>")) {
                                Matcher matcher = CMDetailsAdapter.PIC_URL.matcher(contentHtml);
                                if (matcher.find()) {
                                    picUrl = matcher.group();
                                }
                            }
                            final String url = picUrl;
                            ImageLoader.getInstance().displayImage(picUrl,
                                    ivImageViewAfter);
                            ivImageViewAfter
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            showTupian(url);
                                        }
                                    });
                            ivImageViewAfter.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ivImageViewBefore.setVisibility(View.GONE);
                        // From the first text piece on, later images in this entry go to the
                        // bottom image view.
                        isImageBefore = false;
                        String string = textView.getText().toString();
                        if (Util.isEmpty(string)) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Pieces build up as plain text, and a <br> piece adds a newline
                            // instead of its own text. The last piece is rendered: as spans by
                            // setLinkText when the joined text holds the link terminator,
                            // otherwise through Html.fromHtml with newlines as <br>. For example,
                            // "a", "<br>", "b" becomes "a", then "a\n", then fromHtml("a<br>b").
                            if (contentHtml.contains("A2fW2Fff")) {
                                if (j == lenth - 1) {
                                    setLinkText(textView, contentHtml);
                                } else {
                                    textView.setText(contentHtml);
                                }
                            } else {
                                if (j == lenth - 1) {
                                    stringBuilder.append(textView.getText())
                                            .append(contentHtml);
                                    if (stringBuilder.toString().contains(
                                            "A2fW2Fff")) {
                                        setLinkText(textView, stringBuilder
                                                .toString());
                                    } else {
                                        textView.setText(Html.fromHtml(stringBuilder.toString()
                                                .replace("\n", "<br>")));
                                    }
                                } else {
                                    if (contentHtml.contains("<br>")) {
                                        stringBuilder.append(string).append("\n");
                                    } else {
                                        stringBuilder.append(string).append(
                                                contentHtml);
                                    }
                                    textView.setText(stringBuilder.toString());
                                }
                            }
                        } else {
                            if (j == lenth - 1) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(textView.getText()).append(
                                        contentHtml);
                                if (stringBuilder.toString().contains(
                                        "A2fW2Fff")) {
                                    setLinkText(textView, stringBuilder
                                            .toString());
                                } else {
                                    textView.setText(Html.fromHtml(stringBuilder.toString()
                                            .replace("\n", "<br>")));
                                }
                            } else {
                                StringBuilder stringBuilder = new StringBuilder();
                                if (contentHtml.contains("<br>")) {
                                    stringBuilder.append(string).append("\n");
                                } else {
                                    stringBuilder.append(string).append(
                                            contentHtml);
                                }
                                textView.setText(stringBuilder.toString());
                            }
                        }
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                // The row is added once all its pieces are handled, even when only one of its
                // three parts is visible.
                llContent.addView(viewDetails);
            }

        } else {
            llContent.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes five HTML entities; contentIM must not be null. Order matters. &amp; is decoded
     * after &quot;, so "&amp;quot;" ends as "&quot;". It is decoded before &lt;, &gt; and &nbsp;,
     * so "&amp;lt;" ends as "<".
     */
    private String delWithSpecialString(String contentIM) {
        if (contentIM.contains("&quot;")) {
            contentIM = contentIM.replace("&quot;", "\"");
        }
        if (contentIM.contains("&amp;")) {
            contentIM = contentIM.replace("&amp;", "&");
        }
        if (contentIM.contains("&lt;")) {
            contentIM = contentIM.replace("&lt;", "<");
        }
        if (contentIM.contains("&gt;")) {
            contentIM = contentIM.replace("&gt;", ">");
        }
        if (contentIM.contains("&nbsp;")) {
            contentIM = contentIM.replace("&nbsp;", " ");
        }
        return contentIM;
    }

    /**
     * Splits the text at the link terminator, then splits each piece at the link/name separator.
     * One part gives a link equal to its shown text; two parts give the link first and the shown
     * text second, with <br> turned into newlines. The shown texts are joined in order, and each
     * gets a MyURLSpan over its own range, so plain pieces link to their own text too.
     */
    private void setLinkText(TextView textView, String text) {
        String[] textHtml = text.split("A2fW2Fff");
        List<CMLinkMode> showTextAll = new ArrayList<CMLinkMode>();
        // 重新加载完整的字符串
        String content = new String();
        for (String string : textHtml) {
            String[] stringResult = string.split("RJEJEJAJEJQ2JJ");
            String link = null;
            String showText = null;
            CMLinkMode cmLinkMode = new CMLinkMode();
            if (stringResult.length == 1) {
                link = stringResult[0];
                if (link.contains("<br>")) {
                    link = link.replace("<br>", "\n");
                }
                showText = link;
            } else {
                link = stringResult[0];
                if (link.contains("<br>")) {
                    link = link.replace("<br>", "\n");
                }
                showText = stringResult[1];
                if (showText.contains("<br>")) {
                    showText = showText.replace("<br>", "\n");
                }
            }
            // Pieces whose shown text is empty per Util.isEmpty get no span and add nothing to
            // content, so the offsets below skip them as well.
            if (!Util.isEmpty(showText)) {
                content = content + showText;
                cmLinkMode.setLink(link);
                cmLinkMode.setName(showText);
                showTextAll.add(cmLinkMode);
            }
        }
        // Bold tags are removed from the shown text: "<strong>" disappears and "</strong>" becomes
        // one space. For example, "<strong>ab</strong>" shows as "ab ".
        if (content.contains("<strong>")) {
            content = content.replace("<strong>", "");
            content = content.replace("</strong>", " ");
        }
        SpannableString spannableString = new SpannableString(content);
        // 循环设置
        int count = 0;
        // count is the start of the current piece in content. For example, with shown texts "网页链接"
        // and "abc", the spans cover 0 to 4 and 4 to 7.
        for (int i = 0; i < showTextAll.size(); i++) {
            CMLinkMode cmLinkMode = showTextAll.get(i);
            String link = cmLinkMode.getLink();
            String showText = cmLinkMode.getName();
            // Precondition: a bold piece starts with "<strong>", whose 8 characters are skipped
            // here; its bold range starts where the piece does.
            if (showText.contains("<strong>")) {
                int indexLast = showText.indexOf("</strong>");
                showText = showText.substring(8, indexLast);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), count,
                        count + showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // "</strong>" is shown as a space, which this piece's range takes too.
                showText = showText + " ";
            }
            spannableString.setSpan(new MyURLSpan(link), count, count
                    + showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            count += showText.length();
        }
        // LinkMovementMethod is what lets the TextView pass taps to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    // 过滤换行符
    private List<String> getHtmlList(String description) {
        String string = description.replaceAll("\n", "<br/>");
        List<String> htmlList = new ArrayList<String>();
        Document doc = Jsoup.parse(string);
        Elements elements = doc.getElementsByTag("p");
        int psize = elements.size();
        for (int i = 0; i < psize; i++) {
            // 获取P标签下的直接子节点
            Element element = elements.get(i);
            // 获取子节点后开始循环处理
            parseElement(element, htmlList);
        }
        return htmlList;
    }

    /**
     * Each child node of the element becomes at most one entry. A node with src gives its URL and
     * the separator. A node with href gives its URL and a space, the name separator, the fixed
     * text "网页链接" and the link terminator. Any other node gives its HTML and the separator, with
     * two exceptions: "<br>" is skipped, and HTML containing "strong" is handed to parseNext.
     */
    protected void parseElement(Element element, List<String> htmlList) {
        boolean isHtml = false;
        // 块状子节点数量
        int nodesize = element.childNodeSize();
        CMLog.i("TAG", "====ELEMENT-----" + element.toString());
        // 开始循环处理
        for (int i = 0; i < nodesize; i++) {
            StringBuilder builder = new StringBuilder();
            isHtml = true;
            Node node = element.childNode(i);
            // Any node with a src attribute is treated as an image, whatever its tag.
            if (node.hasAttr("src")) {
                isHtml = false;
                builder.append(node.attr("src")).append("TONYTONYTONY");
                htmlList.add(builder.toString());
                continue;
            }
            if (node.hasAttr("href")) {
                isHtml = false;
                String url = node.attr("href") + " ";
                String content = node.removeAttr("href").removeAttr("target")
                        .removeAttr("title").toString();
                // A link whose HTML is empty, once href, target and title are removed, is stored
                // as a plain URL piece. parceHtml then shows it as an image only if the URL
                // contains one of the image extensions.
                if (Util.isEmpty(content)) {
                    builder.append(url).append("TONYTONYTONY");
                    htmlList.add(builder.toString());
                    continue;
                } else {
                    int indexEnd = content.lastIndexOf("<");
                    content = content.substring(3, indexEnd);
                    content = "网页链接";
                }
                builder.append(url).append("RJEJEJAJEJQ2JJ").append(content)
                        .append("A2fW2Fff");
            }
            if (isHtml) {
                String text = node.toString();
                if (Util.isEmpty(text)) {
                    builder.append(" ").append("TONYTONYTONY");
                    htmlList.add(builder.toString());
                } else if (text.contains("strong")) {
                    parseNext(text, htmlList);
                } else {
                    if (text.equals("<br>")) {
                        continue;
                    }
                    builder.append(text).append("TONYTONYTONY");
                    htmlList.add(builder.toString());
                }
            } else {
                htmlList.add(builder.toString());
            }
        }

    }

    // 去除strong

    private void parseNext(String text, List<String> htmlList) {
        boolean isText = false;
        Document doc = Jsoup.parse(text);
        Elements elements = doc.getElementsByTag("strong");
        for (int j = 0; j < elements.size(); j++) {
            Element element = elements.get(j);
            int nodesize = element.childNodeSize();
            for (int i = 0; i < nodesize; i++) {
                StringBuilder builder = new StringBuilder();
                isText = true;
                Node node = element.childNode(i);
                if (node.hasAttr("src")) {
                    isText = false;
                    builder.append("TONYTONYTONY").append(node.attr("src"))
                            .append("TONYTONYTONY");
                }
                if (node.hasAttr("href")) {
                    isText = false;
                    String url = node.attr("href");
                    String content = node.removeAttr("href")
                            .removeAttr("target").removeAttr("title").toString();
                    if (Util.isEmpty(content)) {
                        builder.append(url).append("TONYTONYTONY");
                    } else {
                        int indexEnd = content.lastIndexOf("<");
                        content = content.substring(3, indexEnd);
                        content = "网页链接";
                        builder.append(url).append("RJEJEJAJEJQ2JJ")
                                .append("<strong>").append(content)
                                .append("</strong>").append("A2fW2Fff");
                    }

                }
                if (isText) {
                    String content = node.toString();
                    if (Util.isEmpty(content)) {
                        builder.append(" ").append("TONYTONYTONY");
                    } else if (!content.equals("<br>")) {
                        builder.append("<strong>").append(content)
                                .append("</strong>").append("TONYTONYTONY");
                    }
                }
                htmlList.add(builder.toString());
            }
        }
    }

    /**
     * listView must be found before initHeardView, which adds the header to it. The header is
     * added here, before configData sets the adapter.
     */
    private void initView(View root) {
        tvTitle = (TextView) root.findViewById(com.zalremex.customer.client.R.id.tvTitle);
        listView = (ListView) root.findViewById(com.zalremex.customer.client.R.id.lvAnswers);
        root.findViewById(com.zalremex.customer.client.R.id.ivABack).setOnClickListener(this);
        root.findViewById(com.zalremex.customer.client.R.id.ivShare).setOnClickListener(this);
        root.findViewById(com.zalremex.customer.client.R.id.tvASK).setOnClickListener(this);
        // header
        initHeardView();
        // footer
        initFooterView();
    }

    /**
     * The footer is only inflated here. configData attaches it once there are similar questions.
     */
    protected void initFooterView() {
        viewFooter = LayoutInflater.from(context).inflate(
                com.zalremex.customer.client.R.layout.cm_details_footer, null);
        cmListViewFooter = (CMListView) viewFooter
                .findViewById(com.zalremex.customer.client.R.id.cmListView);
    }

    /**
     * Inflates the header that holds the description rows, the follow and answer buttons, the
     * tags, the question title and the time.
     */
    private void initHeardView() {
        View detailsView = layoutInflater.inflate(com.zalremex.customer.client.R.layout.cm_details_header,
                null);
        llContent = (LinearLayout) detailsView.findViewById(com.zalremex.customer.client.R.id.llContent);
        btGuanzhu = (TextView) detailsView.findViewById(com.zalremex.customer.client.R.id.btGuanzhu);
        btGuanzhu.setOnClickListener(this);
        detailsView.findViewById(com.zalremex.customer.client.R.id.btAnswer).setOnClickListener(this);
        diandianView = detailsView.findViewById(com.zalremex.customer.client.R.id.diandianView);

        tvTag1 = (TextView) detailsView.findViewById(com.zalremex.customer.client.R.id.tvTag1);
        tvTag2 = (TextView) detailsView.findViewById(com.zalremex.customer.client.R.id.tvTag2);
        tvTag3 = (TextView) detailsView.findViewById(com.zalremex.customer.client.R.id.tvTag3);
        tvTag4 = (TextView) detailsView.findViewById(com.zalremex.customer.client.R.id.tvTag4);
        views.add(tvTag1);
        views.add(tvTag2);
        views.add(tvTag3);
        views.add(tvTag4);
        tvCarTitle = (TextView) detailsView.findViewById(com.zalremex.customer.client.R.id.tvCarTitle);
        tvTime = (TextView) detailsView.findViewById(com.zalremex.customer.client.R.id.tvTime);
        // The header goes in before configData calls setAdapter, and it stays for the fragment's
        // lifetime because the view is reused.
        listView.addHeaderView(detailsView);
    }

    /**
     * The tag area is hidden when there are no tags. Only the first four tags are shown. For
     * example, two tags show tvTag1 and tvTag2 and hide the other two.
     */
    private void showTagViews(List<String> infos) {
        int size = infos.size();
        if (size == 0) {
            diandianView.setVisibility(View.GONE);
        } else {
            diandianView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < 4; i++) {
            if (i < size) {
                views.get(i).setVisibility(View.VISIBLE);
                views.get(i).setText(infos.get(i));
            } else {
                views.get(i).setVisibility(View.GONE);
            }
        }
    }

    // 关注和取消关注
    private void configData(String content, int flag) throws Exception {
        JSONObject jsonObject = new JSONObject(content);
        int reuslt = jsonObject.getJSONObject("error").getInt("code");
        if (reuslt == 0) {
            int config_version = jsonObject.getJSONObject("config").getInt(
                    "config_version");
            getConfigData(config_version);
            int offLineVersion = jsonObject.getJSONObject("config").getInt(
                    "offline_version");
            getOffLineata(offLineVersion);
            if (flag == 1) {
                Drawable drawable = getResources().getDrawable(
                        com.zalremex.customer.client.R.drawable.add_details);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                if (btGuanzhu.getText().equals(getString(com.zalremex.customer.client.R.string.guanzhu))) {
                    btGuanzhu.setText(getString(com.zalremex.customer.client.R.string.guanzhued));
                    btGuanzhu.setCompoundDrawables(null, null, null, null);
                } else {
                    btGuanzhu.setText(getString(com.zalremex.customer.client.R.string.guanzhu));
                    btGuanzhu.setCompoundDrawables(drawable, null, null, null);
                }
            }
        } else {
            // Errors are handled as in the detail response: toast the msg, and open login when the
            // session has expired.
            showToast(context, jsonObject.getJSONObject("error").getString(
                    "msg"));
            if (reuslt == Gloable.SESSION_EXPIRE) {
                if (context instanceof MainActivity) {
                    CMLoginFragment fragment = CMLoginFragment.getInstance(this);
                    ((MainActivity) context).switchContent(fragment, true);
                }
            }
        }
    }

    // 获取替换版本号
    private void getOffLineata(int offLineVersion) {
        int version = preference.getGloaleOffLineVersion();
        if (version != offLineVersion) {
            MainActivity.getInstance().startOffLineService(offLineVersion, url);
        }
    }

    // 获取配置信息的版本号
    protected void getConfigData(final int configVersion) {
        // Fetches v2/config/system only when the stored version differs. The given version and the
        // whole response are stored only on error code 0. Otherwise nothing is stored, so the next
        // call fetches again.
        int version = preference.getGloaleConfigVersion();
        if (version != configVersion) {
            RequestParams params = new RequestParams();
            CMHttpClient.getInstance().post("v2/config/system", params,
                    new CMHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] data) {
                            super.onSuccess(statusCode, headers, data);
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        new String(data));
                                int result = jsonObject.getJSONObject("error")
                                        .getInt("code");
                                if (result == 0) {
                                    preference.setGloaleConfig(configVersion,
                                            jsonObject.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * The caller must set arguments with "url" before the fragment is shown, because onCreate
     * reads them.
     */
    public static CMShareFragment getInstance() {
        return new CMShareFragment();
    }

    /**
     * The asker's uid from the last successful detail load; it stays null before one.
     */
    private String uid;
    /**
     * Opens the reply input and passes this fragment to it. The bundle carries the reply target's
     * name, uid and aid, this question id and the asker uid, and draftId is chosen by the same
     * rule postHuiFu uses.
     */
    public void showHuifuDialog(String name, String uid, String aid,
                                String askUid) {
        if (context instanceof MainActivity) {
            CMInputContentFragment fragment = CMInputContentFragment
                    .getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("uid", uid);
            bundle.putString("aid", aid);
            bundle.putString("url", url);
            bundle.putString("askUid", askUid);
            if (Util.isEmpty(aid)) {
                draftId = this.url;
            } else {
                draftId = aid;
            }
            fragment.setArguments(bundle);
            ((MainActivity) context).switchContent(fragment, true);
        }
    }

    /***
     * 对问题和答案进行回复
     */
    public void postHuiFu(String content, String name, String uid, String aid) {
        if (!AppTools.isNetConnected(context)) {
            Toast.makeText(
                    context,
                    context.getResources()
                            .getString(com.zalremex.customer.client.R.string.net_no_open_str),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog(context);
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("qid", url);
        if (!Util.isEmpty(uid)) {
            params.put("reply_list", uid);
        }
        params.put("aid", aid);
        if (Util.isEmpty(aid)) {
            draftId = this.url;
        } else {
            draftId = aid;
        }
        // Success dismisses the dialog before parsing, as in the other requests. Failure logs the
        // throwable's message and dismisses it.
        CMHttpClient.getInstance().post("v2/question/reply", params,
                new CMHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                        super.onSuccess(statusCode, headers, data);
                        try {
                            dismissDialog();
                            configHuifuData(new String(data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] data, Throwable throwable) {
                        CMLog.i("TAG", "=======configHuifuData===="
                                + "Throwable====" + throwable.getLocalizedMessage());
                        super.onFailure(statusCode, headers, data, throwable);
                        dismissDialog();
                    }
                });
    }

    /**
     * Opens a pager holding just this one image.
     */
    private void showTupian(String url) {
        List<String> imageUrlList = new ArrayList<String>();
        imageUrlList.add(url);
        ImagePagerView pagerView = new ImagePagerView(context, imageUrlList);
        pagerView.show();
    }

    /**
     * On error code 0 the reply is done, so its draft (draftId) is cleared and answers are cleared
     * and reloaded from the first page.
     */
    private void configHuifuData(String content) throws Exception {
        CMLog.i("TAG", "=======configHuifuData========" + content);
        JSONObject jsonObject = new JSONObject(content);
        int reuslt = jsonObject.getJSONObject("error").getInt("code");
        if (reuslt == 0) {
            draftPreference.setDraft(draftId, null);
            onCMBack(null);
        } else {
            showToast(context, jsonObject.getJSONObject("error").getString(
                    "msg"));
        }
    }

    /**
     * Keeps the given fragment; as with getInstance(), arguments with "url" must be set before
     * use.
     */
    public static CMShareFragment getInstance(BaseFragment fragment) {
        return new CMShareFragment(fragment);
    }

    /**
     * Reloads the answers from the first page; a successful reply does this too.
     */
    @Override
    public void onCMBack(Bundle bundle) {
        // Sets isDel to the non-zero value that delMsg checks against 0.
        isDel = 10;
        // carItems is still null when the first load failed.
        if (carItems != null) {
            carItems.clear();
        }
        // Resetting the page makes getData request page 1. If a load is still running, getData
        // returns without a new request, and the running load's result refills carItems.
        indexPage = 0;
        getData();
    }

}
