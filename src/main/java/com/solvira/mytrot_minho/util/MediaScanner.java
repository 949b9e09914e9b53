/*
 * Holds the state of one media scan: the file path, a context, the scanner connection and its
 * client.
 */
package com.solvira.mytrot_minho.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner
{
	public String						file_Path;
	public Context						ctxt;
	public MediaScannerConnection		mMediaScanner;
	public MediaScannerConnection.MediaScannerConnectionClient	mMediaScannerClient;
	
	public MediaScanner( Context ctxt )
	{
		this.ctxt = ctxt;
	}
}
