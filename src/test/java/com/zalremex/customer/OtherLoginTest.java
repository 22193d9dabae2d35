package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import apistub.ApiServer;

/** The other version's login screen, car upload service and activity stack, on the app's state. */
public class OtherLoginTest extends AppTestBase {

	CMApplication app = CMApplication.getInstance();

	@Test
	public void aNewNumberLogsInOnTheLoginScreenAndTheMeTabShowsIt() throws Exception {
		LoginActivity.start(app);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = login.findViewById(android.R.id.content);
		root.findViewById(R.id.btCode).performClick();
		assertEquals("请输入手机号码", toast());
		EditText mobile = (EditText) root.findViewById(R.id.etMobile);
		mobile.setText("1391234");
		root.findViewById(R.id.btLogin).performClick();
		assertEquals("请输入正确的手机号码", toast());

		mobile.setText("13912340002");
		root.findViewById(R.id.btCode).performClick();
		JSONObject sms = ApiServer.shared().state().getJSONObject("sms");
		waitFor(() -> sms.has("13912340002"));
		((EditText) root.findViewById(R.id.etCode)).setText(sms.getString("13912340002"));
		root.findViewById(R.id.btLogin).performClick();
		waitFor(login::isFinishing);
		assertEquals(UploadCardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.llPersernal).performClick();
		String name = "车主" + LoginTest.uid(main);
		waitFor(() -> name.equals(((TextView) main.findViewById(R.id.tvName)).getText().toString()));
	}
}
