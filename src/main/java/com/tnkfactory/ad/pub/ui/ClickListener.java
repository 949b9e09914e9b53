/*
 * Forwards each click on its view to AdBannerLayout.trackClick with a fixed button index, skipping
 * the startTime and delayMs checks that openUrl applies.
 */
package com.tnkfactory.ad.pub.ui;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
	  public final AdBannerLayout layout;
	  public final int index;
	
	  public ClickListener(AdBannerLayout view, int index) {
	    this.layout = view;
	    this.index = index;
	  }
	
	  @Override
	  public final void onClick(View view) {
	    layout.trackClick(index);
	  }
}
