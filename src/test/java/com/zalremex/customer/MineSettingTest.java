/*
 * Checks the nickname shown in the me tab's settings screen and the screen that edits it, plus
 * logout from settings. The first test starts settings with a UserInfoData, opens the edit screen
 * by clicking the nickname text, saves a new name and checks the stub's user record. Robolectric
 * does not return activity results by itself, so the edit screen's result is handed to settings by
 * hand before the new name is looked for. The second test runs the edit screen alone and checks
 * that a blank name is refused.
 */
package com.zalremex.customer;

import static com.zalremex.customer.CarPickerTest.click;
import static com.zalremex.customer.CarPickerTest.find;
import static com.zalremex.customer.GarageTest.next;
import static com.zalremex.customer.GarageTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalremex.baseData.wode.UserInfoData;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMLoginPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import apistub.ApiServer;

public class MineSettingTest extends AppTestBase {

    @Test
    public void theNicknameSavedInItsEditScreenShowsAndLogoutClosesTheSettings() throws Exception {
        LoginTest.loginAs("13800000001");
        UserInfoData user = new UserInfoData();
        user.nickname = "车主小王";
        // Settings is started with the given UserInfoData, whose nickname is the text clicked next
        // to open the edit screen.
        CommActivity.startMineSetting(CMApplication.getInstance(), user);
        CommActivity settings = next();
        click(root(settings), "车主小王");
        // Peeking leaves the started intent queued; it is kept so receiveResult can match the edit
        // screen's result to this request.
        Intent intent = shadowOf(CMApplication.getInstance()).peekNextStartedActivity();
        CommActivity edit = next();
        ((EditText) edit.findViewById(R.id.etName)).setText("老王");
        click(root(edit), "保存");
        // Saving finishes the edit screen only after the stub answers, so the test waits for
        // isFinishing.
        waitFor(edit::isFinishing);
        // User "1001" in the stub is the account behind the login number, so its username shows
        // the saved name.
        assertEquals("老王", ApiServer.shared().state().getJSONObject("users").getJSONObject("1001").getString("username"));
        // The edit screen's result code and intent are delivered to settings, which then shows the
        // new nickname.
        shadowOf(settings).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertNotNull(find(root(settings), "老王"));

        click(root(settings), "退出登录");
        assertTrue(settings.isFinishing());
        // Logout both finishes settings and clears the stored uid to an empty string.
        assertEquals("", new CMLoginPreference(settings).getLoginUid());
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        // The edit screen is started from a bare Activity with no login, since a refused name
        // never reaches the server.
        CommActivity.startNicknameEdit(Robolectric.setupActivity(Activity.class), "车主小王", 1);
        CommActivity edit = next();
        ((EditText) edit.findViewById(R.id.etName)).setText(" ");
        click(root(edit), "保存");
        assertEquals("昵称不能为空", toast());
        // A refused name leaves the edit screen open.
        assertFalse(edit.isFinishing());
    }
}
