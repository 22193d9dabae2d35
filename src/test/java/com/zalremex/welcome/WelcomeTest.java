/*
 * Checks WelcomeActivity's start: after a 3 s wait it opens the boot pages on a first run and
 * MainlActivity on the next, and Back during the wait starts nothing. welcome() builds the
 * activity, advances the main looper 3000 ms and returns the next activity the application
 * started.
 */
package com.zalremex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalremex.common.CommActivity;
import com.zalremex.customer.AppTestBase;
import com.zalremex.customer.CMApplication;
import com.zalremex.customer.client.R;
import com.zalremex.main.MainlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The other version's start: the boot pages on a version's first run, then the main screen. */
public class WelcomeTest extends AppTestBase {

	/** What the welcome screen opens after its 3 s. */
	static Intent welcome() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		return shadowOf(CMApplication.getInstance()).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheBootPagesThenTheMainScreenWhichTheNextStartOpens() {
		Intent boot = welcome();
		assertEquals(CommActivity.actionPrefix + "boot_page", boot.getAction());
		// The boot intent is replayed into a real CommActivity, and the arrow2 click on its pages
		// must start MainlActivity.
		CommActivity pages = Robolectric.buildActivity(CommActivity.class, boot).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		pages.findViewById(R.id.arrow2).performClick();
		assertEquals(MainlActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());

		// A second welcome() in the same test opens the main screen, so the boot pages are not
		// shown on the next run.
		assertEquals(MainlActivity.class.getName(), welcome().getComponent().getClassName());
	}

	@Test
	public void backDuringTheWaitCancelsTheStart() {
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		controller.get().onBackPressed();
		// The activity is destroyed before the 3 s pass, then the looper idles past them, so a
		// start deferred until after the wait would still be caught.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(CMApplication.getInstance()).getNextStartedActivity());
	}
}
