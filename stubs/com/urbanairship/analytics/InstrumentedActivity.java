/*
 * Stand-in for the Urban Airship push service's activity that reports its starts and stops: a
 * plain Activity, since no analytics are sent.
 */
package com.urbanairship.analytics;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
