// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: a plain Activity (the app plays videos with another player). Not the vendor's code.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
