/*
 * Tests the ask-question flow against ApiServer: openAskScreen logs in and opens the ask screen,
 * the test fills and posts it, waitForDetail waits for the question's detail screen, and
 * lastQuestion checks what the server stored. The second test covers the empty-text refusal, then
 * a post that fails and is sent again from the failure dialog.
 */
package com.zalremex.customer;

import static com.zalremex.customer.CarPickerTest.click;
import static com.zalremex.customer.CarPickerTest.find;
import static com.zalremex.customer.CarPickerTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMCacheHttpPreference;
import com.zalremex.customer.ui.share.CMShareFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import apistub.ApiServer;

public class AskTest extends AppTestBase {

    /** Logged in through the login screen (user 1001's number), the tab bar's add button opens the ask screen. */
    static MainActivity openAskScreen() throws Exception {
        // This number logs in as user 1001, which the uid assertion below relies on.
        MainActivity main = LoginTest.loginAs("13800000001");
        main.findViewById(R.id.llAddQuestion).performClick();
        return main;
    }

    /**
     * The server appends new questions, so the newest is the last element; with an empty array,
     * getJSONObject(-1) throws JSONException.
     */
    static JSONObject lastQuestion() throws Exception {
        JSONArray questions = ApiServer.shared().state().getJSONArray("questions");
        return questions.getJSONObject(questions.length() - 1);
    }

    static void waitForDetail(MainActivity main) {
        // Checking for the asker's line as well as the fragment type waits until the detail has
        // been filled in, not just until the fragment is in place.
        waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof CMShareFragment
                && find(main.findViewById(R.id.content_frame), "车主小王提问") != null);
    }

    @Test
    public void askAboutAPickedCarOpensTheNewQuestion() throws Exception {
        MainActivity main = openAskScreen();
        View root = main.findViewById(R.id.content_frame);
        main.findViewById(R.id.ivAddPic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llPIC).performClick();
        // Answers the intent the picture dialog started with RESULT_OK and an 8×8 bitmap under the
        // "data" extra, as if that activity had returned a picture.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(1, ((ListView) main.findViewById(R.id.lvPics)).getCount());
        main.findViewById(R.id.tvCar).performClick(); // the upload answers before the picker's lists
        waitForText(root, "大众");
        assertNotNull(find(root, "B")); // the letter header of 本田 and 宝马
        click(root, "大众");
        waitForText(root, "速腾");
        click(root, "速腾");
        // The picker's model row puts two spaces between series and year. The stored car below has
        // single spaces and the brand in front ("大众 速腾 2015款 …"), while tvCar shows only brand and
        // series run together.
        waitForText(root, "速腾  2015款 1.4TSI 自动舒适型");
        click(root, "速腾  2015款 1.4TSI 自动舒适型");
        assertEquals("大众速腾", ((TextView) main.findViewById(R.id.tvCar)).getText().toString());
        ((EditText) main.findViewById(R.id.etContent)).setText("新车怠速偏高正常吗");
        main.findViewById(R.id.btPost).performClick();

        waitForDetail(main);
        assertNotNull(find(root, "新车怠速偏高正常吗"));
        JSONObject question = lastQuestion();
        assertEquals(1001, question.getInt("uid"));
        assertEquals("大众 速腾 2015款 1.4TSI 自动舒适型", question.getString("car"));
        assertEquals(1, question.getJSONArray("images").length());

        main.onBackPressed(); // home, whose banner opens the question hall
        waitFor(() -> main.findViewById(R.id.llZixun) != null);
        main.findViewById(R.id.llZixun).performClick();
        waitForText(root, "新车怠速偏高正常吗");
    }

    @Test
    public void anEmptyQuestionIsRefusedAndAFailedPostIsSentAgain() throws Exception {
        MainActivity main = openAskScreen();
        main.findViewById(R.id.btPost).performClick();
        assertEquals("请输入您的问题", toast());
        // The refusal happens before any request: no v2/question/add call reaches the server.
        assertTrue(ApiServer.shared().requests().stream().noneMatch(request -> request.path.equals("v2/question/add")));

        ((EditText) main.findViewById(R.id.etContent)).setText("刹车异响");
        // Port 0 binds a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so the post to this cached address cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            new CMCacheHttpPreference(main).setCacheIpAddress("http://127.0.0.1:" + closed.getLocalPort());
        }
        main.findViewById(R.id.btPost).performClick();
        // Waiting for a dialog that has btConfim, not just any dialog, skips dialogs without that
        // button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btConfim) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("问发布失败，是否重新发送?", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.btConfim).performClick();

        waitForDetail(main);
        // The resend from the confirm button reaches ApiServer: the stored title is the text typed
        // above.
        assertEquals("刹车异响", lastQuestion().getString("title"));
    }
}
