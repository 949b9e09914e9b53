/*
 * Scans the owner's file once the media scanner connects, then drops the connection when the scan
 * finishes.
 */
package com.solvira.mytrot_minho.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient
{
	private final MediaScanner owner ;

	public MediaScannerClient( MediaScanner owner )
	{
		this.owner = owner;
	}
	
	@Override public void onMediaScannerConnected()
	{
		// The owner's mMediaScanner and file_Path must both be set before the connection
		// completes.
		owner.mMediaScanner.scanFile( owner.file_Path , null );
	}
	
	@Override public void onScanCompleted( String path , Uri uri )
	{
		System.out.println( "::::MediaScan Success::::" );
		// Disconnecting here ends the connection after a single file scan.
		owner.mMediaScanner.disconnect();
	}
}
