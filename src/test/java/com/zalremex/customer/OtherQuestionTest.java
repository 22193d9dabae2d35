/*
 * Tests the question screens that CommActivity and QuestionDetailsActivity host, each opened
 * through its static starter: question details, a shared web page, hot questions, search, asking,
 * my questions and about. Starters only record an intent, so next, start and open pull that intent
 * from the application and build the activity from it with Robolectric. postToStub adds a question
 * to the stub's state so lists and searches have a known entry to find. Several tests log in
 * through LoginTest or OtherLoginTest and then check that the stub's state and the shown screens
 * agree.
 */
package com.zalremex.customer;

import static com.zalremex.customer.CarPickerTest.click;
import static com.zalremex.customer.CarPickerTest.find;
import static com.zalremex.customer.CarPickerTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalremex.app.baseActivity.MyBaseActivity;
import com.zalremex.baseData.article.ShareBean;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.login.LoginActivity;
import com.zalremex.qustion.QuestionDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import apistub.ApiServer;

/** The other version's question screens, web page and about, each started by its own starter. */
public class OtherQuestionTest extends AppTestBase {

    /**
     * Takes the next activity intent the application started, or null if none is queued.
     */
    static Intent next() {
        return shadowOf(CMApplication.getInstance()).getNextStartedActivity();
    }

    /** The CommActivity that the last starter started, its fragment added. */
    static CommActivity start() {
        CommActivity activity = Robolectric.buildActivity(CommActivity.class, next()).setup().get();
        // Idling runs the fragment transaction queued at setup, so its views exist.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View open() {
        return start().findViewById(android.R.id.content);
    }

    /** A question of user 1004's put into the stub's state, newer than the seed's. */
    static JSONObject postToStub(String title) throws Exception {
        // The timeline value sits after the seeded questions, and the answers array starts empty.
        JSONObject question = new JSONObject().put("qid", 2100).put("uid", 1004).put("title", title).put("content", "<p>" + title + "</p>")
                .put("tags", new JSONArray()).put("timeline", 1800000000L).put("answers", new JSONArray());
        ApiServer.shared().state().getJSONArray("questions").put(question);
        return question;
    }

    @Test
    public void questionDetailsActivityShowsAQuestionWithItsAnswersAndANewIntentsQuestion() {
        QuestionDetailsActivity.start(CMApplication.getInstance(), "2002", false, 1);
        // The controller is kept so a second intent can be delivered to the same activity.
        ActivityController<QuestionDetailsActivity> details = Robolectric.buildActivity(QuestionDetailsActivity.class, next()).setup();
        View root = details.get().findViewById(android.R.id.content);
        waitForText(root, "刹车时方向盘发抖是什么原因");
        // The header line joins the asker's name and the answer count, here two.
        assertNotNull(find(root, "小赵 · 2个回答"));
        assertNotNull(find(root, "先检查刹车相关部件。"));

        QuestionDetailsActivity.start(CMApplication.getInstance(), "2003", false, 1);
        // newIntent reuses the activity, so the same root must switch to the second question.
        details.newIntent(next());
        waitForText(root, "空调不制冷需要加氟吗");
        assertNotNull(find(root, "先检查空调相关部件。"));
    }

    @Test
    public void aWebPageSharesItsTitleTextPictureAndLinkOnlyWhenGivenThem() {
        ShareBean share = new ShareBean();
        share.title = "冬季保养";
        share.content = "冬季用车注意事项";
        share.imgUrl = "http://static.images.example/s/1.jpg";
        share.clickUrl = "http://m.carservice.example/article/1";
        CommActivity.startH5WithShare(CMApplication.getInstance(), share.clickUrl, "文章", share);
        View root = open();
        assertNotNull(find(root, "文章"));
        // The page loads the share bean's clickUrl.
        assertEquals(share.clickUrl, shadowOf((WebView) root.findViewById(R.id.wvPage)).getLastLoadedUrl());
        find(root, "分享").performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the send intent checked below.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("冬季保养", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text joins title, content and link with line breaks.
        assertEquals("冬季保养\n冬季用车注意事项\nhttp://m.carservice.example/article/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(share.imgUrl, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        CommActivity.startH5(CMApplication.getInstance(), share.clickUrl, "文章");
        // Started without a share bean, the page has no share button.
        assertNull(find(open(), "分享"));
    }

    @Test
    public void hotQuestionsRankTheMostAnsweredFirstAndARowOpensItsDetails() throws Exception {
        JSONArray answers = new JSONArray();
        for (int i = 0; i < 4; i++) {
            answers.put(new JSONObject().put("uid", 1002));
        }
        // The older timeline shows that rank follows answer count, four here, rather than time.
        postToStub("新车磨合期注意什么").put("timeline", 1600000000L).put("answers", answers);
        CommActivity.startHotQuestion(CMApplication.getInstance(), 0);
        View root = open();
        waitForText(root, "新车磨合期注意什么");
        ListView list = (ListView) root.findViewById(R.id.lvQuestions);
        assertEquals("新车磨合期注意什么", ((Map<?, ?>) list.getAdapter().getItem(0)).get("text"));
        assertNotNull(find(root, "小赵 · 4个回答"));
        // The list count is pinned at 16 because questions without answers are left out.
        assertEquals(16, list.getCount()); // no unanswered question
        click(root, "方向盘跑偏");
        Intent details = next();
        // Clicking a row passes its question id under the key "qustionID".
        assertEquals("2012", details.getStringExtra("qustionID"));

        // The details intent targets CommActivity, which is built and set up to check the answers
        // load.
        root = Robolectric.buildActivity(CommActivity.class, details).setup().get().findViewById(android.R.id.content);
        waitForText(root, "先检查底盘相关部件。");
        assertNotNull(find(root, "方向盘跑偏"));
    }

    @Test
    public void searchListsWhatATypedKeyFindsAndAnEmptyKeySearchesNothing() throws Exception {
        postToStub("新车磨合期注意什么");
        CommActivity.startSearchQuestion(Robolectric.buildActivity(Activity.class).setup().get());
        View root = open();
        // The first search is clicked with an empty key, and the request count below shows it
        // sends nothing.
        click(root, "搜索");
        ((EditText) root.findViewById(R.id.etKey)).setText("磨合");
        click(root, "搜索");
        waitForText(root, "新车磨合期注意什么");
        // A seeded question that does not contain the key is not listed.
        assertNull(find(root, "冷车启动抖动厉害怎么办"));
        // Only the search with the typed key reached the stub's search endpoint.
        assertEquals(1, ApiServer.shared().requests().stream().filter(request -> request.path.equals("v2/hotquestion/search")).count());
        click(root, "新车磨合期注意什么");
        assertEquals("2100", next().getStringExtra("qustionID"));
    }

    @Test
    public void askingListsLikeQuestionsThenPostsAfterLoginToTheQuestionHall() throws Exception {
        // The starter gets the question text, which shows up as the title in the question hall.
        CommActivity.startWenSearch(Robolectric.buildActivity(MyBaseActivity.class).setup().get(), "刹车有异响怎么办");
        CommActivity wen = start();
        View root = wen.findViewById(android.R.id.content);
        click(root, "提问");
        waitForText(root, "刹车片多久换");
        // Asking anyway while logged out opens LoginActivity instead of posting.
        click(root, "仍要提问");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        MainActivity main = LoginTest.loginAs("13912345678");
        // After login the same button posts and finishes the asking screen.
        click(root, "仍要提问");
        waitFor(() -> main.findViewById(R.id.llZixun) != null && wen.isFinishing());
        main.findViewById(R.id.llZixun).performClick();
        // The posted question appears in the hall on MainActivity's llZixun tab.
        waitForText(main.findViewById(R.id.content_frame), "刹车有异响怎么办");
    }

    @Test
    public void myQuestionsShowWhatANewUserAskedInTheAppAndOpenItsAnswers() throws Exception {
        MainActivity main = LoginTest.loginAs("13912345678");
        main.findViewById(R.id.llAddQuestion).performClick();
        ((EditText) main.findViewById(R.id.etContent)).setText("新车怠速偏高正常吗");
        main.findViewById(R.id.btPost).performClick();
        JSONArray questions = ApiServer.shared().state().getJSONArray("questions");
        // The stub's last question carries the title once the post has been handled.
        waitFor(() -> questions.optJSONObject(questions.length() - 1).optString("title").equals("新车怠速偏高正常吗"));
        // An answer is added in the stub so the details screen has something to show.
        AskTest.lastQuestion().getJSONArray("answers").put(new JSONObject().put("aid", 3200).put("uid", 1002).put("content", "<p>冷车时偏高属正常</p>")
                .put("timeline", 1800000000L).put("voters", new JSONArray()).put("reply_uids", new JSONArray()));

        CommActivity.startMineQuestion(CMApplication.getInstance());
        View root = open();
        waitForText(root, "新车怠速偏高正常吗");
        // A seeded question from another user is not among this user's questions.
        assertNull(find(root, "冷车启动抖动厉害怎么办"));
        click(root, "新车怠速偏高正常吗");
        // Clicking opens another CommActivity, which shows the new answer.
        waitForText(open(), "冷车时偏高属正常");
    }

    @Test
    public void myQuestionsShowAfterTheLoginAnExpiredSessionAsks() throws Exception {
        // A stored uid with no stub session makes the screen's request fail and ask for login.
        new CMLoginPreference(CMApplication.getInstance()).setLoginUid("1001"); // the server has no session for it
        CommActivity.startMineQuestion(CMApplication.getInstance());
        ActivityController<CommActivity> mine = Robolectric.buildActivity(CommActivity.class, next()).setup();
        // The failed request starts LoginActivity, waited on here.
        waitFor(() -> shadowOf(CMApplication.getInstance()).peekNextStartedActivity() != null);
        mine.pause().stop();
        // Backing out of login without logging in returns to my questions.
        Robolectric.buildActivity(LoginActivity.class, next()).setup().get().onBackPressed(); // left with Back
        mine.restart().resume();
        waitFor(FreshHttpCache::idle);
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming after Back does not start login a second time.
        assertNull(next()); // not asked again

        LoginActivity.start(CMApplication.getInstance()); // as the me tab's login control
        mine.pause().stop();
        OtherLoginTest.logIn(Robolectric.buildActivity(LoginActivity.class, next()).setup().get(), "13800000001");
        // After the login finishes, resuming the screen loads the user's own questions.
        mine.restart().resume();
        waitForText(mine.get().findViewById(android.R.id.content), "自动挡溜车正常吗");
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        CommActivity.startAbout(CMApplication.getInstance());
        View root = open();
        // The about screen shows the app name and the version line.
        assertNotNull(find(root, "车主问答"));
        assertNotNull(find(root, "版本 1.0"));
    }
}
