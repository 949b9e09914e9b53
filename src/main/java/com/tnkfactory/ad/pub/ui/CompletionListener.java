/*
 * Defers a LoadTask until a web page finishes: onPageFinished2 calls load, and onPageStarted2 does
 * nothing; startAnimations installs it on the ad web view in place of an immediate load.
 */
package com.tnkfactory.ad.pub.ui;

import com.tnkfactory.ad.pub.fetch.LoadTask;

public final class CompletionListener implements AdWebView.PageListener {
	public final LoadTask loadTask;

	public CompletionListener(LoadTask task) {
		this.loadTask = task;
	}

	@Override
	public final void onPageStarted2() {
	}

	@Override
	public final void onPageFinished2() {
		// Runs on every page-finished callback, so a second finished page starts the task again.
		this.loadTask.load();
	}
}
