// Stand-in for the aggregation host's activity callbacks (not the real host framework): the host
// calls these from the game activity's lifecycle; a channel SDK overrides what it needs.
package com.bzsuper.sdk;

public class ActivityCallbackAdapter {

  public void onResume() {
  }

  public void onStop() {
  }

  public void onDestroy() {
  }

  public void onBackPressed() {
  }
}
