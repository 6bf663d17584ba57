/*
 * Stand-in for the YouTube Android Player API (the YouTube app is not here): the activity base
 * that hosts a player view.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
