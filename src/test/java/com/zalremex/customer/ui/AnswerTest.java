package com.zalremex.customer.ui;

import static com.zalremex.customer.LoginTest.loginAs;
import static com.zalremex.customer.ui.QuestionDetailTest.openQuestion;
import static com.zalremex.customer.ui.QuestionDetailTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.zalremex.customer.AppTestBase;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMDraftPreference;
import com.zalremex.customer.ui.input.CMInputContentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apistub.ApiServer;

public class AnswerTest extends AppTestBase {

	/** Opens the answer editor of question qid from the question's answer button. */
	private static EditText answer(MainActivity main, String qid) throws Exception {
		openQuestion(main, qid);
		main.findViewById(R.id.btAnswer).performClick();
		assertTrue(main.mContent instanceof CMInputContentFragment);
		return (EditText) main.findViewById(R.id.etContent);
	}

	/** Takes a picture with the editor's camera button; it is inserted at the caret. */
	private static void takePicture(MainActivity main) {
		main.findViewById(R.id.ivCamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	/** The draft is kept per question and per answer replied to, and comes back when the editor reopens. */
	@Test
	public void draftIsKeptPerQuestionAndAnswer() throws Exception {
		MainActivity main = loginAs("13800000001");
		answer(main, "2002").setText("草稿");
		main.onBackPressed();
		main.findViewById(R.id.btAnswer).performClick();
		assertEquals("草稿", ((EditText) main.findViewById(R.id.etContent)).getText().toString());
		main.onBackPressed();
		ListView list = (ListView) main.findViewById(R.id.lvAnswers);
		row(list, 1).findViewById(R.id.tvHuifu).performClick();
		EditText reply = (EditText) main.findViewById(R.id.etContent);
		assertEquals("", reply.getText().toString());
		assertTrue(reply.getHint().toString().startsWith("回复: @李师傅"));
	}

	/** A draft with a picture and several lines comes back line by line; once its picture can't be read, without the picture. */
	@Test
	public void draftWithAPictureComesBackLineByLine() throws Exception {
		MainActivity main = loginAs("13800000001");
		EditText text = answer(main, "2003");
		takePicture(main);
		text.append("第一行\n第二行");
		String draft = text.getText().toString();
		main.onBackPressed();
		main.findViewById(R.id.btAnswer).performClick();
		assertEquals(draft, ((EditText) main.findViewById(R.id.etContent)).getText().toString());
		main.onBackPressed();
		draft = draft.replaceAll("file:////\\S+", "file:////gone.jpg");
		new CMDraftPreference(main).setDraft("2003", draft);
		main.findViewById(R.id.btAnswer).performClick();
		assertEquals(draft, ((EditText) main.findViewById(R.id.etContent)).getText().toString());
	}

	/** The editor and its text come back when the activity is recreated (e.g. on rotation). */
	@Test
	public void editorComesBackWhenRecreated() throws Exception {
		MainActivity main = loginAs("13800000001");
		answer(main, "2003").setText("草稿");
		main.recreate();
		EditText text = (EditText) MainActivity.getInstance().findViewById(R.id.etContent);
		assertEquals("草稿", text.getText().toString());
	}

	/** Blank or punctuation-only text is refused with its toast, and nothing is posted. */
	@Test
	public void blankOrPunctuationOnlyIsRefused() throws Exception {
		MainActivity main = loginAs("13800000001");
		EditText text = answer(main, "2002");
		int requests = ApiServer.shared().requests().size();
		for (String refused : new String[] {"   ", "?!..."}) {
			text.setText(refused);
			main.findViewById(R.id.btNext).performClick();
			assertEquals("请输入您的回答", toast());
		}
		assertEquals(requests, ApiServer.shared().requests().size());
	}

	/** A picture taken is inserted, uploaded, and its uploaded address is sent with the answer. */
	@Test
	public void pictureIsUploadedAndItsAddressSent() throws Exception {
		MainActivity main = loginAs("13800000001");
		EditText text = answer(main, "2003");
		text.setText("看图");
		text.setSelection(2);
		takePicture(main);
		Matcher local = Pattern.compile("<img file:////\\S+ img>").matcher(text.getText());
		assertTrue(local.find());
		final CMDraftPreference drafts = new CMDraftPreference(main);
		waitFor(() -> drafts.getImageUrl(local.group()) != null);
		main.findViewById(R.id.btNext).performClick();
		waitFor(() -> reply() != null);
		Matcher sent = Pattern.compile("看图<br /><img src=\"(\\S+)\" img/><br />").matcher(reply().param("content"));
		assertTrue(sent.matches());
		try (InputStream in = new URL(sent.group(1)).openStream()) {
			assertTrue(in.read() >= 0);
		}
	}

	/** The answer posted last, or null. */
	private static ApiServer.Request reply() {
		ApiServer.Request reply = null;
		for (ApiServer.Request request : ApiServer.shared().requests()) {
			reply = request.path.equals("v2/question/reply") ? request : reply;
		}
		return reply;
	}
}
