/*
 * Shows a paged, pull-to-refresh list of questions, answers or followed items, for the current
 * user or for the user named by the "other" argument. The "index" argument selects the list type.
 * getData posts a page number to the matching endpoint. configData then turns the returned list
 * into CarDetails objects, appends them to the one shared answers list, and shows them through a
 * single adapter. Pulling down resets to the first page and reloads, while pulling up loads the
 * next page only if the last response reported has_next. Each successful response also compares
 * server config and offline versions with the stored ones and refreshes them when they differ.
 */
package com.zalremex.customer.ui.answer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.CMCommonAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.utils.AppTools;
import com.zalremex.customer.utils.CMLog;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshBase;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答列表
 *
 */

public class CMAnswerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context context;
    /**
     * title
     */
    private TextView tvTitleView;
    /**
     * listview to be hanled
     */
    private PullToRefreshListView lvCommon;
    /**
     * current listview stype
     */
    private int index = 0;
    /**
     * current page
     */
    private int indexPage = 0;
    /**
     * datas
     */
    private List<CarDetails> answers = null;
    /**
     * data adapter
     */
    private CMCommonAdapter adapter = null;
    /**
     * cm's login data file
     */
    private CMLoginPreference loginPreference;
    /**
     * for fragment reuse
     */
    private View view = null;

    /**
     * uid
     */
    private String other = null;

    /**
     * Set just before a list request is sent and cleared in both callbacks, so getData never has
     * two list requests in flight.
     */
    private boolean isLoading = false;

    /**
     * Holds the has_next flag from the last successful page and stays false until a response sets
     * it.
     */
    private boolean hasNextHuifu = false;

    public synchronized void setLoading(boolean flag)
    {
        this.isLoading = flag;
    }

    public synchronized  boolean isLoading()
    {
        return this.isLoading ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        loginPreference = new CMLoginPreference(context);


        Bundle bundle = getArguments();
        // Arguments must be present; a missing "index" reads as 0, which selects the question
        // list.
        index = bundle.getInt("index");
        if (bundle.containsKey("other")) {
            other = bundle.getString("other");
        } else {
            other = null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so returning to this fragment reuses it without reloading. It
        // is detached from its old parent first because a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.cm_common_listview, null);
            initView(view);
            getData();

        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        MainActivity.getInstance().hideTableView(true, 0);
        // Registers this fragment as MainActivity's current content each time it resumes.
        MainActivity.getInstance().mContent = this;
        super.onResume();
        MobclickAgent.onPageStart("Answer");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Answer");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivABack:
                getFragmentManager().popBackStack();
                break;

            default:
                break;
        }
    }


    /**
     * Returns a new fragment on every call; the caller must set the arguments before it is shown,
     * because onCreate reads them unchecked.
     */
    public static CMAnswerFragment getInstance() {

        return new CMAnswerFragment();
    }

    private void initView(View v) {
        v.findViewById(R.id.ivABack).setOnClickListener(this);
        v.findViewById(R.id.adad).setVisibility(View.GONE);
        tvTitleView = (TextView) v.findViewById(R.id.tvTitle);
        lvCommon = (PullToRefreshListView) v.findViewById(R.id.lvCommon);
        // An empty "other" selects the "my" title for the list type, and a non-empty one selects
        // the "ta" title.
        if (index == 0) {
            if(Util.isEmpty(other))
            {
                tvTitleView.setText(getString(R.string.myquestion));
            }
            else
            {
                tvTitleView.setText(getString(R.string.taquestion));
            }
        } else if (index == 1) {
            if(Util.isEmpty(other))
            {
                tvTitleView.setText(getString(R.string.myanswer));
            }
            else
            {
                tvTitleView.setText(getString(R.string.taanswer));
            }
        } else if (index == 2) {
            if(Util.isEmpty(other))
            {
                tvTitleView.setText(getString(R.string.myguanzhu));
            }
            else
            {
                tvTitleView.setText(getString(R.string.tadeguanzhu));
            }
        }

        // BOTH enables pull-down for a reload and pull-up for the next page.
        lvCommon.setMode(PullToRefreshBase.Mode.BOTH);
        lvCommon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page resets to 0 and the shared list is cleared in place, and the existing
                // adapter is told, so the list shows it empty before the reload.
                indexPage = 0;
                if (answers != null) {
                    answers.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // With no next page, no request is made, and the pull indicator is closed after a
                // 200 ms delay with a toast.
                if(hasNextHuifu)
                {
                    getData();
                }
                else
                {

                    lvCommon.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            lvCommon.onRefreshComplete();
                            showToast(context,"暂无数据");
                        }
                    },200);
                }
            }
        });
    }

    private void getData() {
        if (!AppTools.isNetConnected(context)) {
            Toast.makeText(context, getString(R.string.net_no_open_str), Toast.LENGTH_SHORT).show();
            // No response will end the pull, so it is ended here.
            lvCommon.onRefreshComplete();
            return;

        }

        if(isLoading())
        {
            return;
        }

        setLoading(true);
        // The page is advanced before sending, so the first load asks for page 1 (0 to 1), and a
        // pull-down asks for page 1 again.
        indexPage++;
        showDialog(context);
        if (answers == null) {
            answers = new ArrayList<CarDetails>();
        }
        RequestParams params = new RequestParams();
        String url = null;
        // Any index other than 0 or 1 falls through to the followed list.
        if (index == 0) {
            url = "v2/user/asked";//提问列表
        } else if (index == 1) {
            url = "v2/user/answered";//回答列表
        } else {
            url = "v2/user/followed";//关注列表
        }
        params.put("page", indexPage);

        // uid is sent only when viewing another user; otherwise the request carries just the page.
        if(!Util.isEmpty(other))
        {
            params.put("uid",other);
        }


        CMLog.i("TAG",url +"========"+params.toString());

        CMHttpClient.getInstance().post(url, params, new CMHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                dismissDialog();
                 setLoading(false);
                // The failed page is asked for again by the next request.
                indexPage--;
                lvCommon.onRefreshComplete();
                CMLog.i("TAG", "====onFailure====configData=======" + error.getLocalizedMessage());
            }

            // The indicator, loading flag and dialog are cleared before parsing, so a malformed
            // body still leaves the list ready for the next pull.
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    lvCommon.onRefreshComplete();
                     setLoading(false);
                    dismissDialog();
                    String content = new String(responseBody);
                    configData(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    CMLog.i("TAG", "===onSuccess=====Exception=======" + e.getLocalizedMessage());
                }
            }
        });

    }


    /**
     * Throws on any missing key, which the caller catches. A nonzero error code shows the server's
     * msg and leaves the list unchanged.
     */
    private void configData(String content) throws Exception {
        CMLog.i("TAG", "========configData=======" + content);
        JSONObject object = new JSONObject(content);
        int code = object.getJSONObject("error").getInt("code");

        if (code == 0) {
            JSONObject json = object.getJSONObject("data");
            if (answers == null) {
                answers = new ArrayList<CarDetails>();
            }
            hasNextHuifu = object.getJSONObject("data").getBoolean("has_next");

            // The config and offline checks run before the list is parsed, so a missing config key
            // abandons the whole page.
            getConfigData(object.getJSONObject("config").getInt("config_version"));
            getOffLineata(object.getJSONObject("config").getInt("offline_version"),object.getJSONObject("config").getString("resource_url"));

            JSONArray array = json.getJSONArray("list");
            // Each entry is appended in response order. The user's is_certified and uid are stored
            // as strings by concatenating them with "".
            for (int i = 0; i < array.length(); i++) {

                JSONObject obj = array.getJSONObject(i);
                JSONObject user = obj.getJSONObject("user_info");
                CarDetails order = new CarDetails();

                order.setTime(obj.getString("timeline"));
                order.setTitle(obj.getString("content"));
                order.setCertifacate(obj.getInt("answer_count"));
                order.setId(obj.getString("qid"));
                order.setName("" + user.getInt("is_certified"));
                order.setQid("" + user.getInt("uid"));
                order.setDesc(user.getString("username"));
                order.setAvartar(user.getString("avatar"));

                answers.add(order);
            }

            // The adapter is created once over the same answers object, so later pages only need a
            // notify. Clearing that object on pull-down is what empties the shown list.
            if (adapter == null) {
                adapter = new CMCommonAdapter(context, answers);
                lvCommon.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else {
            showToast(context, object.getJSONObject("error").getString("msg"));
        }


    }

    /**
     * Starts the offline service only when the server's offline_version differs from the stored
     * one; the stored version is not changed here.
     */
    private void getOffLineata(int newVer,String url)
    {
        int oldVer = loginPreference.getGloaleOffLineVersion();

        if(oldVer != newVer)
        {
            MainActivity.getInstance().startOffLineService(newVer,url);
        }

    }

    /**
     * Fetches the system config only when the version differs from the stored one. On error code
     * 0, it saves the version together with the whole response. A failed or nonzero reply saves
     * nothing, so the next page load checks again.
     */
    private void getConfigData(final int version)
    {
        int oldVersion = loginPreference.getGloaleConfigVersion();

        if(oldVersion != version )
        {
            RequestParams params = new RequestParams();
            CMHttpClient.getInstance().post("v2/config/system",params,new CMHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);

                    try{
                       String content = new String(responseBody);
                       JSONObject json = new JSONObject(content);
                       int code = json.getJSONObject("error").getInt("code");
                       if(code == 0)
                       {
                           loginPreference.setGloaleConfig(version,json.toString());
                       }
                    }catch (JSONException e)
                    {
                     e.printStackTrace();
                    }

                }
            });
        }

    }
}
