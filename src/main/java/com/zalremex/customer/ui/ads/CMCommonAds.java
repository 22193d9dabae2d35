/*
 * Fetches ad slots from the server and hands the result to a fragment. The single shared instance
 * posts the requested slot positions as a JSON array to "v2/common/ad". On a response whose error
 * code is 0, the raw body goes to the fragment's parseCommonAds along with the position list. On
 * an HTTP failure, parseCommonAds gets null instead.
 */
package com.zalremex.customer.ui.ads;

import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMCommonAds {

    // common ads index
    public static enum CommonAds{
        /**
         * Each constant's index is the slot position sent to the server in the "pos" array.
         */
        BAOXIAN_HOT(3), BAOXIAN_MALL(4),BAOXIAN_BIKAN(5),CHEMI_HOT(7),CHEMI_TOP(13),CHEMI_SERVICETOP(16),CHEMI_ZHUANTI(18);

        CommonAds(int index){
            this.index = index;
        }

        public int index;
    }

    private static CMCommonAds instance = new CMCommonAds();

    public static CMCommonAds getInstance()
    {
        return instance;
    }

    /**
     * common ads
     */
    public void getCommonAds(final BaseFragment fragment, final Integer[] adsPos )
    {
        // This list is the fixed-size view over adsPos, and the callbacks pass it on so the
        // fragment gets the positions in the order asked; {3, 7} is sent as pos [3,7].
        final List<Integer> list = Arrays.asList(adsPos);
        RequestParams params = new RequestParams();
        JSONArray jsonArray = new JSONArray();
        for (Integer pos:list){
            jsonArray.put(pos);
        }
        params.put("pos",jsonArray);

        CMHttpClient.getInstance().post("v2/common/ad",params,new CMHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    String result = new String(responseBody);
                    JSONObject json = new JSONObject(result);
                    int code = json.getJSONObject("error").getInt("code");
                    // A nonzero code, or a body that fails to parse, leaves the fragment uncalled.
                    if(code == 0)
                    {
                        fragment.parseCommonAds(result,list);
                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A null result tells the fragment the request failed.
                fragment.parseCommonAds(null,list);
            }
        });

    }

}
