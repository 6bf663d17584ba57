/*
 * Drives SettingActivity under Robolectric against the server inherited from ServerTest, covering
 * sign-in, sign-up, forgotten password, externally hosted pages and the help tab. Each test seeds
 * the default shared preferences through open, clicks views, then reads either the text of the
 * latest dialog or the intent started next. The "SubsEnableRemoteDB" value picks the sign-in path:
 * "false" with user "11" checks stored subscribers, "True" with user "12" checks the publisher's
 * member IDs and pins.
 */
package com.example.androidgridupdatedadapter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import talbedor.vtmag.R;
import talbedor.vtmag.ServerTest;

public class SettingActivityTest extends ServerTest {
	/**
	 * Preferences come as alternating key and value, so ("SubsEnableRemoteDB", "false") writes one
	 * string; an odd count throws ArrayIndexOutOfBoundsException at preferences[i + 1].
	 */
	SettingActivity open(String userid, String... preferences) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < preferences.length; i += 2)
			editor.putString(preferences[i], preferences[i + 1]);
		// The commit has to finish before the activity is built so its startup code reads the
		// seeded values; keys not passed here keep whatever an earlier open in the same test
		// stored.
		editor.commit();
		// setup() takes the activity through to resumed, so its views and click listeners exist
		// when the caller looks them up.
		return Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("userid", userid)).setup().get();
	}

	static void type(SettingActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * idle() runs first so the click's pending work can show its dialog; if no dialog was ever
	 * shown, getLatestDialog gives null and the isShowing call throws.
	 */
	static String dialogText() {
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
	}

	/**
	 * Both fields are overwritten on the same screen, so a repeat call replaces the earlier login
	 * and password rather than adding to them.
	 */
	void signIn(SettingActivity screen, String login, String password) {
		type(screen, R.id.settingsiewemaillogin, login);
		type(screen, R.id.settingsviewpasswordlogin, password);
		screen.findViewById(R.id.btnsettingsignin).performClick();
	}

	@Test
	public void signInChecksTheStoredSubscriber() {
		SettingActivity screen = open("11", "SubsEnableRemoteDB", "false");
		// With both fields empty the click must give the prompt dialog instead of a sign-in
		// result.
		screen.findViewById(R.id.btnsettingsignin).performClick();
		assertEquals("Please type your login ID or email and password to sign in", dialogText());

		signIn(screen, "reader@northwind.test", "reader-pw");
		assertEquals("Login Successfull", dialogText());

		// Only the password differs from the successful attempt, so the failure comes from the
		// password check.
		signIn(screen, "reader@northwind.test", "wrong");
		assertEquals("Login failed. Please check login ID and password and try again.", dialogText());
	}

	@Test
	public void remoteSignInChecksThePublishersMembers() {
		SettingActivity screen = open("12", "SubsEnableRemoteDB", "True");
		signIn(screen, "HB2001", "8765");
		assertEquals("Login Successfull", dialogText());

		// An ID and pin that publisher "12" does not accept must give the failure message even
		// though the previous attempt on this screen succeeded.
		signIn(screen, "NW1001", "4321");
		assertEquals("Login failed. Please check login ID and password and try again.", dialogText());
	}

	@Test
	public void withoutTheServerBothSignInsSayTheyFailed() {
		// The server stops before either activity is built, so both paths must end in the plain
		// failure dialog rather than a crash.
		server.stop();
		signIn(open("11", "SubsEnableRemoteDB", "false"), "reader@northwind.test", "reader-pw");
		assertEquals("Login failed. Please check login ID and password and try again.", dialogText());

		signIn(open("12", "SubsEnableRemoteDB", "True"), "HB2001", "8765");
		assertEquals("Login failed. Please check login ID and password and try again.", dialogText());
	}

	@Test
	public void signUpCreatesASubscriberWhoCanSignIn() throws Exception {
		// "EnableRemoteSignupURL" set to "false" keeps sign-up inside this screen, so the top-bar
		// click must show the sign-up layout instead of starting another activity.
		SettingActivity screen = open("11", "SubsEnableRemoteDB", "false", "SubsEnableSignup", "true", "EnableRemoteSignupURL", "false", "subskey", "NW-KEY-11");
		screen.findViewById(R.id.tvlogintopbarsettingactivity).performClick();
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.llsignupmzines).getVisibility());
		type(screen, R.id.settingsiewemailsignup, "new@northwind.test");
		type(screen, R.id.settingsviewpasswordsignup, "fresh-pw");
		// The retyped password differs, so the subscriber list stays at the one entry it already
		// had.
		type(screen, R.id.settingsviewretypepasswordsignup, "other-pw");
		screen.findViewById(R.id.btnsettingsignup1).performClick();
		assertEquals(1, server.publisher("11").getJSONArray("subscribers").length());

		// With matching passwords the list grows from 1 to 2.
		type(screen, R.id.settingsviewretypepasswordsignup, "fresh-pw");
		screen.findViewById(R.id.btnsettingsignup1).performClick();
		assertEquals(2, server.publisher("11").getJSONArray("subscribers").length());

		screen.findViewById(R.id.tvlogintopbarsettingactivity).performClick();
		signIn(screen, "new@northwind.test", "fresh-pw");
		assertEquals("Login Successfull", dialogText());
	}

	@Test
	public void forgotPasswordShowsTheServersAnswer() {
		// "EnableRemoteForgotPasswordURL" set to "false" keeps the form in this screen; contains()
		// is used because the dialog may wrap the server's answer in more text.
		SettingActivity screen = open("11", "EnableRemoteSignupURL", "true", "EnableRemoteForgotPasswordURL", "false");
		screen.findViewById(R.id.btnsettingforgetpassword).performClick();
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.llsettingforgotpassword).getVisibility());
		screen.findViewById(R.id.settingforgetpasswordservicebtn).performClick();
		assertEquals("Please Enter Email", dialogText());

		type(screen, R.id.settingsiewemailforgot, "reader@northwind.test");
		screen.findViewById(R.id.settingforgetpasswordservicebtn).performClick();
		assertTrue(dialogText().contains("Your password has been sent to reader@northwind.test"));

		type(screen, R.id.settingsiewemailforgot, "nobody@northwind.test");
		screen.findViewById(R.id.settingforgetpasswordservicebtn).performClick();
		assertTrue(dialogText().contains("No subscriber with this e-mail."));
	}

	@Test
	public void remoteSignUpAndForgotOpenTheirPages() {
		// Both remote flags are "true", so each button starts another activity carrying its
		// configured URL in the "url" extra; each getNextStartedActivity call takes the oldest
		// queued intent.
		SettingActivity screen = open("12", "EnableRemoteSignupURL", "true", "EnableRemoteForgotPasswordURL", "true", "RemoteSignupURL", URL + "join.aspx?u=12&from=app",
				"RemoteForgotPasswordURL", URL + "forgotpin.aspx?u=12&from=app");
		screen.findViewById(R.id.tvlogintopbarsettingactivity).performClick();
		assertEquals(URL + "join.aspx?u=12&from=app", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
		screen.findViewById(R.id.btnsettingforgetpassword).performClick();
		assertEquals(URL + "forgotpin.aspx?u=12&from=app", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void helpTabLoadsTheHelpPage() throws Exception {
		SettingActivity screen = open("11");
		screen.findViewById(R.id.llhelpsetting).performClick();

		// The WebView's last loaded URL is checked, then fetch reads that same address from the
		// server to confirm it serves a page containing "Help".
		String url = shadowOf((WebView) screen.findViewById(R.id.websettinghelpscreen)).getLastLoadedUrl();
		assertEquals(URL + "appHelp_Preview.aspx", url);
		assertTrue(fetch(url).contains("Help"));
	}
}
