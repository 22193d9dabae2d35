/*
 * Drives the search screen against the shared API stub while logged in as a fixed phone number.
 * The first test posts a new question through the app's own HTTP client and waits until the stub
 * has logged that request. It then types a prefix of the question and follows the suggestion, then
 * the result row, into the question detail. The second test searches for text that matches nothing
 * and checks that the ask button carries the typed text into the add-question screen.
 */
package com.zalremex.customer;

import static com.zalremex.customer.CarPickerTest.click;
import static com.zalremex.customer.CarPickerTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;

import org.junit.Test;

import apistub.ApiServer;

public class SearchTest extends AppTestBase {

    @Test
    public void aNewQuestionIsSuggestedFoundAndOpened() throws Exception {
        MainActivity main = LoginTest.loginAs("13800000001");
        RequestParams params = new RequestParams();
        params.put("content", "雪地胎冬天需要换吗");
        CMHttpClient.getInstance().post("v2/question/add", params, new CMHttpResponseHandler());
        // The wait checks the stub's request log rather than a client callback, so the question is
        // stored before the search starts and can appear among the suggestions.
        waitFor(() -> ApiServer.shared().requests().stream().anyMatch(request -> request.path.equals("v2/question/add")));

        main.findViewById(R.id.tvSearch).performClick();
        View root = main.findViewById(R.id.content_frame);
        ((EditText) main.findViewById(R.id.etSearch)).setText("雪地");
        // Only a prefix was typed, and suggestions arrive asynchronously, so the wait has to come
        // before the click.
        waitForText(root, "雪地胎冬天需要换吗");
        click(root, "雪地胎冬天需要换吗");
        View results = main.findViewById(R.id.lvResult);
        // Waiting for an author name in lvResult shows the result rows have been rendered before
        // one of them is clicked.
        waitForText(results, "车主小王");
        click(results, "雪地胎冬天需要换吗");
        AskTest.waitForDetail(main);
    }

    /** (A logged-out user is led through login to the same screen: LoginTest.) */
    @Test
    public void whenNothingFitsALoggedInUserIsOfferedToAskIt() throws Exception {
        MainActivity main = LoginTest.loginAs("13800000001");
        main.findViewById(R.id.tvSearch).performClick();
        ((EditText) main.findViewById(R.id.etSearch)).setText("不存在的问题");
        // tvSearch is looked up and clicked again only after the query is set, so the search runs
        // with that text; tvAsk is then polled because its visibility changes asynchronously.
        main.findViewById(R.id.tvSearch).performClick();
        waitFor(() -> main.findViewById(R.id.tvAsk).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tvAsk).performClick();
        assertTrue(LoginTest.shown(main) instanceof CMAddquestionFragment);
        // The unmatched query must arrive already filled into the new question's content field.
        assertEquals("不存在的问题", ((EditText) main.findViewById(R.id.etContent)).getText().toString());
    }
}
