/*
 * Walks the first screens: the launcher's control-panel sign-in, member sign-in, and the
 * multi-user list that leads on to the home loader. The start helper builds whichever activity an
 * intent names and runs idle(), so an intent taken from next() can be started in turn and a flow
 * followed screen by screen. Tests change the server's publisher JSON or the connectivity shadow
 * before starting, and check the views shown, the toasts, the preferences written and the extras
 * of each started intent.
 */
package com.example.androidgridupdatedadapter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.androidgridupdatedadapter.database.Multiview_DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import talbedor.vtmag.R;
import talbedor.vtmag.ServerTest;

/** The app's first screens, from the launcher on. */
public class StartTest extends ServerTest {
	/**
	 * JUnit makes a new instance for each test, so these fields are looked up again per test,
	 * though they point at the same application and its default preferences.
	 */
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

	<T extends Activity> T start(Intent intent) throws Exception {
		// The class comes from the intent's explicit component, so an intent without one throws
		// NullPointerException; the unchecked cast lets a caller declare the result as the exact
		// activity type, and a wrong type fails with ClassCastException where the result is
		// assigned.
		@SuppressWarnings("unchecked")
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// idle() runs after setup so work started during launch, such as server requests, is done
		// before the test asserts.
		idle();
		return activity;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	Intent next() {
		// getNextStartedActivity removes the intent it returns, so consecutive calls step through
		// started activities in order; the assertion fails when nothing was started.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	@Test
	public void theLauncherOpensAndGoesOnToMemberLogin() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launcher entry must be the control-panel sign-in screen.
		assertEquals(CploginscreenActivity.class.getName(), launch.getComponent().getClassName());

		// Without "ApplyCpPasswordOnApp" set by the test, the launch passes straight on to member
		// sign-in for user 11, sent as an int "UserId" extra.
		start(launch);
		Intent memberLogin = next();
		assertEquals(RemoteloginActivity.class.getName(), memberLogin.getComponent().getClassName());
		assertEquals(11, memberLogin.getIntExtra("UserId", 0));
	}

	@Test
	public void controlPanelSignInChecksTheStoredUsers() throws Exception {
		// Editing the server's settings before the start is what makes the control-panel form
		// show.
		server.publisher("11").getJSONObject("settings").put("ApplyCpPasswordOnApp", "true");
		CploginscreenActivity screen = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llcploginactivityviewmain).getVisibility());

		type(screen, R.id.edittextpmemberid, "editor@harbour.test");
		type(screen, R.id.edittextcppin, "wrong");
		screen.findViewById(R.id.cploginbutton).performClick();
		idle();
		// The toast text, including its spacing, must match exactly; the form stays visible after
		// the failed attempt.
		assertEquals("In valid results ", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llcploginactivityviewmain).getVisibility());

		// The correct pin moves on to user 12, which goes out as an int extra but is stored in
		// preferences as the string "12".
		type(screen, R.id.edittextcppin, "harbour-2026");
		screen.findViewById(R.id.cploginbutton).performClick();
		idle();
		Intent memberLogin = next();
		assertEquals(RemoteloginActivity.class.getName(), memberLogin.getComponent().getClassName());
		assertEquals(12, memberLogin.getIntExtra("UserId", 0));
		assertEquals("12", preferences.getString("UserId", null));
	}

	@Test
	public void memberLoginStoresTheSettingsAndChecksTheMember() throws Exception {
		// Starting member sign-in for user 12 must store that publisher's settings, such as the
		// sign-up URL and the multi-user flag, before anything is clicked.
		RemoteloginActivity screen = start(new Intent(app, RemoteloginActivity.class).putExtra("UserId", 12));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rlaqhaloginmaincontainer).getVisibility());
		assertEquals(URL + "join.aspx?u=12&from=app", preferences.getString("RemoteSignupURL", null));
		assertEquals("true", preferences.getString("AppMultiUsersEnable", null));

		// The forgot-pin button and the underlined text each start an activity whose "url" extra
		// is the matching stored URL.
		screen.findViewById(R.id.forgwtpinButton).performClick();
		assertEquals(URL + "forgotpin.aspx?u=12&from=app", next().getStringExtra("url"));
		screen.findViewById(R.id.textviewunderline).performClick();
		assertEquals(URL + "join.aspx?u=12&from=app", next().getStringExtra("url"));

		type(screen, R.id.edittextmemberid, "HB2001");
		// A wrong pin leaves the form visible; the next attempt on the same screen then only
		// changes the pin field.
		type(screen, R.id.edittextpin, "0000");
		screen.findViewById(R.id.loginbutton).performClick();
		idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rlaqhaloginmaincontainer).getVisibility());

		type(screen, R.id.edittextpin, "8765");
		screen.findViewById(R.id.loginbutton).performClick();
		idle();
		Intent list = next();
		assertEquals(MultiviewActivity.class.getName(), list.getComponent().getClassName());
		// "AppMultiUsers" is a comma-and-space list beginning with the signed-in user, and
		// "UserId" is now a String extra where the incoming one was an int.
		assertEquals("12, 11", list.getStringExtra("AppMultiUsers"));
		assertEquals("12", list.getStringExtra("UserId"));
	}

	@Test
	public void withoutItsSettingsMemberLoginAsksForTheMemberAndGoesOn() throws Exception {
		// With publisher 12's settings removed, the form still shows and nothing is started until
		// the member signs in.
		server.publisher("12").remove("settings");
		RemoteloginActivity screen = start(new Intent(app, RemoteloginActivity.class).putExtra("UserId", 12));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rlaqhaloginmaincontainer).getVisibility());
		// assertNull is used directly because next() would fail on the empty queue.
		assertNull(shadowOf(app).getNextStartedActivity());

		type(screen, R.id.edittextmemberid, "HB2001");
		type(screen, R.id.edittextpin, "8765");
		screen.findViewById(R.id.loginbutton).performClick();
		idle();
		Intent list = next();
		assertEquals(MultiviewActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("12", list.getStringExtra("UserId"));
	}

	@Test
	public void offlineTheSignInFormsShowAndSayItIsNotConnected() throws Exception {
		// A null active network makes both screens treat the device as offline; each still shows
		// its form and answers a click with its own toast, with no idle() needed.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CploginscreenActivity controlPanel = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertEquals(View.VISIBLE, controlPanel.findViewById(R.id.llcploginactivityviewmain).getVisibility());
		controlPanel.findViewById(R.id.cploginbutton).performClick();
		assertEquals("Sorry you are not connected", ShadowToast.getTextOfLatestToast());

		RemoteloginActivity member = start(new Intent(app, RemoteloginActivity.class).putExtra("UserId", 12));
		assertEquals(View.VISIBLE, member.findViewById(R.id.rlaqhaloginmaincontainer).getVisibility());
		member.findViewById(R.id.loginbutton).performClick();
		assertEquals("You are NOT conncted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTheSignUpFormMemberLoginGoesStraightOn() throws Exception {
		// For user 11 member sign-in starts the user list at once; starting that intent goes on to
		// the home loader with "myuserid" as the string "11".
		start(new Intent(app, RemoteloginActivity.class).putExtra("UserId", 11));

		Intent list = next();
		assertEquals(MultiviewActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("11", list.getStringExtra("UserId"));
		start(list);
		Intent home = next();
		assertEquals(LoadingApphomescreenDataActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("11", home.getStringExtra("myuserid"));
	}

	@Test
	public void theUserListShowsEachUsersLatestIssueAlsoOffline() throws Exception {
		// The multi-user flag is preset and "12, 11" gives two rows in that order.
		preferences.edit().putString("AppMultiUsersEnable", "true").commit();
		Intent intent = new Intent(app, MultiviewActivity.class).putExtra("AppMultiUsers", "12, 11").putExtra("UserId", "12");
		MultiviewActivity screen = start(intent);
		ListView list = (ListView) screen.findViewById(R.id.listView_multiview);

		assertEquals(2, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("Harbour Edition", ((TextView) first.findViewById(R.id.multiviewViewtitle)).getText().toString());
		assertEquals("Ferries, fish markets and the tide tables.", ((TextView) first.findViewById(R.id.multiviewdescription)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.multiviewitemimageView)).getDrawable());
		assertEquals("Members Edition", ((TextView) list.getChildAt(1).findViewById(R.id.multiviewViewtitle)).getText().toString());
		// The list screen must have saved user 12's entry locally, publication ID "201" included.
		assertEquals("201", new Multiview_DatabaseHandler(app).get_multiview_user("12").getMultiview_publicationID());

		// The second row's editions button opens the home loader for user 11.
		list.getChildAt(1).findViewById(R.id.multivieweditionsbtn).performClick();
		Intent home = next();
		assertEquals(LoadingApphomescreenDataActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("11", home.getStringExtra("myuserid"));

		// The same intent is started again with the network cut; it must still show both rows and
		// must not finish itself.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen = start(intent);
		list = (ListView) screen.findViewById(R.id.listView_multiview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(!screen.isFinishing());
	}
}
