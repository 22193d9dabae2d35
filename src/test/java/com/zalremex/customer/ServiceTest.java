/*
 * Exercises the service, booking, appointment, partner-shop, offer and certification screens
 * against the shared API stub, with every test starting logged in. The helpers share the main
 * field: page() lays out the service pager to find a shop's page, booking() opens that shop's
 * booking form, chooseCar() fills in the car through the picker, and book() submits a technician
 * and time. list(), row() and text() read the bookings and partner-shop list through fresh adapter
 * views, so their results always reflect the adapter's current data. The assertions check both
 * what the screens show and what the stub's state ends up holding.
 */
package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.ui.book.CMBookingFragment;
import com.zalremex.customer.ui.book.CMBookingsFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.renzheng.CMRenzhengFragment;
import com.zalremex.customer.ui.service.CMSSSSListFragment;
import com.zalremex.customer.ui.service.CMServiceFragment;
import com.zalremex.customer.ui.youhui.CMYouhuiFragment;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

/** C15: services, booking, my appointments, offers and certification. */
public class ServiceTest extends AppTestBase {

	/**
	 * Set before each test and read by every helper, so a helper only works after start() has run.
	 */
	MainActivity main;

	@Before
	public void start() throws Exception {
		// Every test here starts from the same logged-in user.
		main = LoginTest.loginAs("13800000001");
	}

	/** The service screen's page showing shop. */
	View page(String shop) {
		main.switchContent(CMServiceFragment.getInstance(), true);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vpService);
		// The pager's adapter is set only after its data request returns, so there is nothing to
		// lay out before this point.
		waitFor(() -> pager.getAdapter() != null);
		// The pager is measured and laid out at a fixed 480×320 so that it adds its page views as
		// children; without a layout pass the loop below can find no children at all.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 320);
		// Only the pages the pager has actually created are searched; a shop without one fails the
		// test with an AssertionError, not a null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (((TextView) pager.getChildAt(i).findViewById(R.id.tvDianMing)).getText().toString().equals(shop)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page for " + shop);
	}

	/** The booking screen for shop 1, with a car chosen in the picker. */
	void booking() {
		page("杭州奥迪西湖4S店").findViewById(R.id.llYuyue).performClick();
		chooseCar();
	}

	/** On the booking screen for shop 1: chooses a car in the picker once the cities and technicians are in. */
	void chooseCar() {
		Spinner technicians = (Spinner) main.findViewById(R.id.spJishi);
		// Waiting for both the technician and city spinners to hold two entries each shows their
		// requests have returned, so later selections by index land on loaded data.
		waitFor(() -> technicians.getCount() == 2 && ((Spinner) main.findViewById(R.id.spCity)).getCount() == 2);
		main.findViewById(R.id.tvCar).performClick();
		View root = main.findViewById(R.id.content_frame);
		// The picker goes brand, then series, then model; each level loads before its text can be
		// clicked. The model text is matched exactly as the list renders it, including the double
		// space.
		CarPickerTest.waitForText(root, "奥迪");
		CarPickerTest.click(root, "奥迪");
		CarPickerTest.waitForText(root, "A4L");
		CarPickerTest.click(root, "A4L");
		CarPickerTest.click(root, "A4L  2015款 35 TFSI 自动标准型");
		assertTrue(main.mContent instanceof CMBookingFragment);
		// After the model is picked the picker closes, and the booking form shows brand plus
		// series in tvCar.
		assertEquals("奥迪A4L", text(main.findViewById(R.id.content_frame), R.id.tvCar));
	}

	/**
	 * Selects the technician by spinner index, types the raw time and submits; it does not wait,
	 * so callers wait for the toast or screen they expect.
	 */
	void book(int technician, String time) {
		((Spinner) main.findViewById(R.id.spJishi)).setSelection(technician);
		((EditText) main.findViewById(R.id.etTime)).setText(time);
		main.findViewById(R.id.btYuyue).performClick();
	}

	/** Booked through the technician page (home feed -> his avatar -> 预约), with him chosen. */
	@Test
	public void bookShowsInMyAppointmentsAndCancels() throws Exception {
		ListView feed = (ListView) main.findViewById(R.id.lvShouye);
		// Row 1 is clicked below, so the feed needs more than one entry before going on.
		waitFor(() -> feed.getCount() > 1);
		feed.getAdapter().getView(1, null, feed).findViewById(R.id.avartarView).performClick();
		waitFor(() -> main.findViewById(R.id.tvBook).getVisibility() == View.VISIBLE);
		assertEquals("李师傅", text(main.mContent.getView(), R.id.tvName));
		main.findViewById(R.id.tvBook).performClick();
		chooseCar();
		// Reaching the form from a technician's page preselects his shop and him, which is why
		// this test never calls book().
		assertEquals("杭州奥迪西湖4S店", text(main.mContent.getView(), R.id.tvCompany));
		assertEquals("李师傅", ((Spinner) main.findViewById(R.id.spJishi)).getSelectedItem());
		((EditText) main.findViewById(R.id.etTime)).setText("2099-06-01 10:00");
		main.findViewById(R.id.btYuyue).performClick();
		// Both conditions are needed: the screen switches first, and the list's adapter is set
		// only after its request returns.
		waitFor(() -> main.mContent instanceof CMBookingsFragment && list().getAdapter() != null);
		assertEquals("预约成功", toast());
		View row = row(0);
		assertEquals("杭州奥迪西湖4S店", text(row, R.id.tvTitle));
		assertEquals("奥迪A4L · 李师傅 · 杭州", text(row, R.id.tvDesc));
		assertEquals("待服务", text(row, R.id.tvLeft));

		row.findViewById(R.id.tvRight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btConfim).performClick();
		// The appointments already booked stay at their indexes, so the one just booked is at
		// index 1 (timeCheckRefuses shows the stub starts with one).
		JSONArray all = ApiServer.shared().state().getJSONArray("appointments");
		waitFor(() -> "已取消".equals(text(row(0), R.id.tvLeft)));
		assertEquals(2, all.getJSONObject(1).getInt("status"));
		// The earlier row view was built before the cancel, so it is built again to see the hidden
		// cancel button.
		row = row(0);
		assertEquals(View.GONE, row.findViewById(R.id.tvRight).getVisibility());
	}

	/** 我的预约 with an expired session: login, then the list shows (an appointment new to the stub). */
	@Test
	public void myAppointmentsShowAfterTheLoginAnExpiredSessionAsks() throws Exception {
		main.findViewById(R.id.llPersernal).performClick();
		waitFor(() -> ((TextView) main.findViewById(R.id.tvName)).length() > 0);
		// reset() drops the server-side session while the app still believes it is logged in, so
		// the next request hits an expired session.
		ApiServer.shared().reset(); // the server forgets the session
		JSONArray all = ApiServer.shared().state().getJSONArray("appointments");
		// Copying through toString() gives an independent object, so changing id and uid leaves
		// the original appointment at index 0 untouched.
		all.put(new JSONObject(all.getJSONObject(0).toString()).put("id", 2).put("uid", 1001));
		main.findViewById(R.id.llBooking).performClick();
		// Opening the appointments without a valid session lands on login first; the list loads
		// only after a code is entered.
		waitFor(() -> main.mContent instanceof CMLoginFragment);
		LoginTest.enterCode(main, "13800000001");
		waitFor(() -> main.mContent instanceof CMBookingsFragment && list().getAdapter() != null);
		assertEquals("奥迪 A4L · 王师傅 · 杭州", text(row(0), R.id.tvDesc));
	}

	ListView list() {
		// The adapter sits on the ListView inside the pull-to-refresh wrapper, not on the wrapper.
		return ((PullToRefreshListView) main.findViewById(R.id.lvCommon)).getRefreshableView();
	}

	View row(int position) {
		// Passing a null convertView builds a new row from the adapter's current data on every
		// call, so callers fetch rows again after each change.
		return list().getAdapter().getView(position, null, list());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** My partner shops: listed, one of the picked car's brand added, commented on, one removed after the dialog. */
	@Test
	public void partnerShops() throws Exception {
		main.findViewById(R.id.llPersernal).performClick();
		main.findViewById(R.id.llSsss).performClick();
		// The cast holds only because the click replaces mContent synchronously.
		CMSSSSListFragment shops = (CMSSSSListFragment) main.mContent;
		waitFor(() -> list().getAdapter() != null);
		assertEquals(1, list().getAdapter().getCount());
		assertEquals("宁波宝马之星4S店", text(row(0), R.id.tvTitle));

		Bundle car = new Bundle();
		car.putString("brand_id", "1");
		// onCMBack is called directly with a brand_id bundle, as if the car picker had returned
		// brand 1.
		shops.onCMBack(car);
		// ProgressDialog extends AlertDialog, so without the second check a loading indicator
		// would be taken for the shop choice dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> list().getAdapter().getCount() == 2);
		assertEquals("杭州奥迪西湖4S店", text(row(1), R.id.tvTitle));

		row(1).findViewById(R.id.tvLeft).performClick();
		AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(comment).getView()).setText("服务很好");
		comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The comment shows in the row's tvTime once the stub has accepted it.
		waitFor(() -> text(row(1), R.id.tvTime).equals("我的评价：服务很好"));

		row(0).findViewById(R.id.tvRight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btConfim).performClick();
		waitFor(() -> list().getAdapter().getCount() == 1);
		// Removing row 0 leaves only partner 1 in the stub's list stored under key 1001.
		assertEquals("[1]", ApiServer.shared().state().getJSONObject("user_partners").getJSONArray("1001").toString());
	}

	/** The shop refuses a taken, past or malformed time; nothing is booked. */
	@Test
	public void timeCheckRefuses() throws Exception {
		booking();
		// Each pair is a time and the toast it must produce; the same form is reused for all three
		// attempts.
		String[][] cases = {{"2099-06-01 10:00", "该技师此时间已有预约"}, {"2000-01-01 10:00", "预约时间已过"}, {"明天", "预约时间格式应为 2025-06-01 10:00"}};
		for (String[] c : cases) {
			book(0, c[0]);
			// The loop variable c is effectively final, so the lambda can capture it.
			waitFor(() -> c[1].equals(toast()));
		}
		assertTrue(main.mContent instanceof CMBookingFragment);
		// The stub still holds just its starting appointment, so none of the refused times was
		// stored.
		assertEquals(1, ApiServer.shared().state().getJSONArray("appointments").length());
	}

	@Test
	public void offersAndCertificationOpen() {
		page("杭州奥迪西湖4S店").findViewById(R.id.llYouhui).performClick();
		assertTrue(main.mContent instanceof CMYouhuiFragment);
		// The offers screen receives the shop's events address as its url argument.
		assertEquals("http://m.carservice.example/partner/events?id=1", main.mContent.getArguments().getString("url"));
		// page() switches content itself, but going back first removes the offers screen before
		// the next click.
		main.onBackPressed();
		page("杭州奥迪西湖4S店").performClick();
		assertTrue(main.mContent instanceof CMRenzhengFragment);
		TextView certification = (TextView) main.mContent.getView();
		waitFor(() -> certification.length() > 0);
		// The certification view is a single TextView filled asynchronously, with name,
		// certification, address and phones on separate lines.
		assertEquals("杭州奥迪西湖4S店\n车秘认证-4S店\n杭州市西湖区文三路1号\n0571-88880001,0571-88880002", certification.getText().toString());
	}
}
