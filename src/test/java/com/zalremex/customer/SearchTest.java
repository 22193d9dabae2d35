package com.zalremex.customer;

import static com.zalremex.customer.CarPickerTest.click;
import static com.zalremex.customer.CarPickerTest.find;
import static com.zalremex.customer.CarPickerTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.ui.login.CMLoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

public class SearchTest extends AppTestBase {

    /** The home screen's search control opens the search screen. */
    private static MainActivity openSearch() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tvSearch).performClick();
        return main;
    }

    @Test
    public void aNewQuestionIsSuggestedFoundAndOpened() {
        AskTest.logIn("1001");
        RequestParams params = new RequestParams();
        params.put("content", "雪地胎冬天需要换吗");
        CMHttpClient.getInstance().post("v2/question/add", params, new CMHttpResponseHandler());
        waitFor(() -> ApiServer.shared().requests().stream().anyMatch(request -> request.path.equals("v2/question/add")));

        MainActivity main = openSearch();
        View root = main.findViewById(R.id.content_frame);
        ((EditText) main.findViewById(R.id.etSearch)).setText("雪地");
        waitForText(root, "雪地胎冬天需要换吗");
        click(root, "雪地胎冬天需要换吗");
        View results = main.findViewById(R.id.lvResult);
        waitForText(results, "车主小王");
        click(results, "雪地胎冬天需要换吗");
        AskTest.waitForDetail(main);
    }

    @Test
    public void whenNothingFitsALoggedOutUserIsLedThroughLoginAndALoggedInOneToTheAskScreen() {
        MainActivity main = openSearch();
        View root = main.findViewById(R.id.content_frame);
        ((EditText) main.findViewById(R.id.etSearch)).setText("不存在的问题");
        waitFor(() -> main.findViewById(R.id.lvSuggest).getVisibility() == View.VISIBLE); // the suggestions first
        main.findViewById(R.id.tvSearch).performClick();
        waitFor(() -> main.findViewById(R.id.tvAsk).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tvAsk).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("为了得到更专业的技师服务，建议您先登录", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.btConfim).performClick();
        Bundle args = main.getFragmentManager().findFragmentById(R.id.content_frame).getArguments();
        assertEquals(CMLoginFragment.class, main.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
        assertEquals("不存在的问题", args.getString("category"));
        assertEquals("不存在的问题", args.getString("contentQuestion"));

        main.onBackPressed();
        AskTest.logIn("1001");
        main.findViewById(R.id.tvAsk).performClick();
        assertEquals("不存在的问题", ((EditText) main.findViewById(R.id.etContent)).getText().toString());
    }
}
