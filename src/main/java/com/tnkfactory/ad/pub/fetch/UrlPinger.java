/*
 * A background thread that sends one GET request to each given URL and discards the reply. The
 * URLs are copied when the thread is constructed, so later changes to the caller's list have no
 * effect on the run. Null entries are skipped. Every failure is printed, and the loop moves on to
 * the next URL.
 */
package com.tnkfactory.ad.pub.fetch;

import android.os.Build;

import com.tnkfactory.ad.pub.ui.TlsSocketFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public final class UrlPinger extends Thread {
	
	public final ArrayList urls;
	
	public UrlPinger(List<String> urls) {
		this.urls = new ArrayList();
		if(urls != null) {
			this.urls.addAll(urls);
		}
	}

	@Override
	public final void run() {
		Iterator iter = this.urls.iterator();
		while(iter.hasNext()) {
			String urlStr = (String)iter.next();
			if(urlStr != null) {
				try {
					URL url = new URL(urlStr);
					if(urlStr.startsWith("http://")) {
						HttpURLConnection connection = null;
						connection = (HttpURLConnection) url.openConnection();
						try {
						final String sdkVersion = Build.VERSION.SDK;
						connection.setConnectTimeout(5000); // 5 sec
						connection.setReadTimeout(5000);
						connection.setRequestMethod("GET");
						connection.setDoOutput(false);
						connection.setUseCaches(false);
						// Reading the response code forces the request to be sent and waits for
						// the status line. The code itself is not used.
						connection.getResponseCode();
						} finally {
							connection.disconnect();
						}
					} else { // HTTPS
						HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
						try {
						conn.setReadTimeout(5000);
						conn.setConnectTimeout(5000);
						conn.setDoOutput(false);
						conn.setUseCaches(false);
						conn.setRequestMethod("GET");
						// HTTPS requests use the custom TLS socket factory, just as RequestSender
						// does.
						conn.setSSLSocketFactory( new TlsSocketFactory());
						conn.getResponseCode();
						} finally {
							// Each connection is disconnected in finally, even when the request
							// throws.
							conn.disconnect();
						}
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (KeyManagementException e) {
					e.printStackTrace();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
