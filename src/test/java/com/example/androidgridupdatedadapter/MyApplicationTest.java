/*
 * Checks what the application sets up at start: the Robolectric application is MyApplication, its
 * static context is that same instance, getGaTracker returns a tracker, push is enabled in
 * PushManager's preferences, and the Play subscription flag starts false.
 */
package com.example.androidgridupdatedadapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
	@Test
	public void startSetsUpPushAndAnalytics() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.getAppContext());
		assertNotNull(MyApplication.getGaTracker());
		assertTrue(PushManager.shared().getPreferences().isPushEnabled());
		assertFalse(MyApplication.getGooglePlaySubscriptionEnabled());
	}
}
