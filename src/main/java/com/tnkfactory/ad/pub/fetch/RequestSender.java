/*
 * Performs one request and response with a remote method. request builds a header map from the
 * device info and the method names, and a body list that starts with a settings value object. Both
 * are written through ObjectWriter into a POST body that is compressed and then encrypted. The
 * reply is read back the same way in reverse. The reply must begin with version 3. A header code
 * of 11 turns the first body object into an AdException, and otherwise that first object is
 * returned. The connection is disconnected on every exit through the finally block.
 */
package com.tnkfactory.ad.pub.fetch;

import com.tnkfactory.ad.pub.ui.BannerSettings;
import com.tnkfactory.ad.pub.ui.DecryptCache;
import com.tnkfactory.ad.pub.ui.TlsSocketFactory;
import com.tnkfactory.framework.crypto.DecryptInputStream;
import com.tnkfactory.framework.crypto.EncryptOutputStream;
import com.tnkfactory.framework.crypto.EncryptUtils;
import com.tnkfactory.framework.crypto.RC4Cryptor;
import com.tnkfactory.framework.vo.ValueObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

public final class RequestSender {

	/**
	 * The same key is used to set up the cipher for both the request and the response.
	 */
	public static final byte[] key = EncryptUtils.toHexBytes("3339306d3f2d336a666c73");
	
	public final DeviceInfo appInfo;
	/**
	 * May be null, in which case no banner settings are added to the request.
	 */
	public final BannerSettings extraInfo;

	public RequestSender(DeviceInfo info, BannerSettings extraInfo) {
		this.appInfo = info;
		this.extraInfo = extraInfo;
	}

	/**
	 * Sends an encrypted request and returns the first object of the response body.
	 */
	public final Object request(String req_url, String resKey, String restName, Object[] args) throws IOException,KeyManagementException,NoSuchAlgorithmException {
		DeviceInfo info = this.appInfo;
		URL url = new URL(req_url);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		try {
			// The short timeouts, 2 s to connect and 3 s to read, make a slow server fail the call
			// with an IOException.
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(3000);
			conn.setDoOutput(true);
			if (conn instanceof HttpsURLConnection) {
				((HttpsURLConnection)conn).setSSLSocketFactory( new TlsSocketFactory());
			}
			// Encrypted output stream
			RC4Cryptor outCryptor = new RC4Cryptor(key);
			OutputStream conn_os = conn.getOutputStream();
			outCryptor.init();
			EncryptOutputStream eos = new EncryptOutputStream(conn_os, outCryptor);
			// Deflate wraps encrypt, so data is compressed first and then encrypted on its way to
			// the connection.
			DeflaterOutputStream os = new DeflaterOutputStream(eos);
			final int protocolVersion = 1;
			HashMap restHeader = new HashMap();
			ArrayList restBody = new ArrayList();
			// Set header
			restHeader.put("p", Integer.valueOf(protocolVersion));
			restHeader.put("t", resKey);
			restHeader.put("m", restName);
			restHeader.put("a", info.appId);
			restHeader.put("f", info.advertisingId);
			restHeader.put("v", info.appVersionName);
			restHeader.put("s", info.drmDeviceId);
			
			// Sdk version
			restHeader.put("k", "7.21.7");
			
			ValueObject settingsVO = info.toValueObject();
			
			// Add settings
			BannerSettings settings = this.extraInfo;
			if (settings != null) {
				settingsVO.set(DecryptCache.decrypt("c47105a9e85c85"), settings.ratio);
				settingsVO.set(DecryptCache.decrypt("d66a0895ec6e8572e37a"), settings.level);
				String label = settings.label;
				if(label != null) {
					settingsVO.set(DecryptCache.decrypt("c36015a9ed50856a"), label);
				}
			}
			
			// The settings object always comes first in the body. The caller's args follow in
			// order, so they sit at positions 1 and up.
			restBody.add(settingsVO);
				
			// Add parameters
			if (args != null) {
				for (int ix = 0; ix < args.length; ix++) {
					restBody.add(args[ix]);
				}
			}
			
			// Write to output
			ObjectWriter objout = new ObjectWriter(os);
			// Frame layout: a short version 3, a short header count, then each key in modified UTF
			// with its value as a tagged object, then a short body count followed by the body
			// objects. HashMap key order is unspecified, so the order of the header entries can
			// vary.
			objout.writeShort(3);
			final Set keySet = restHeader.keySet();
			final String keys[] = (String[])keySet.toArray(new String[keySet.size()]);
			final int length = keys.length;
			objout.writeShort(length);
			for (int ix = 0; ix < length; ix++) {
				objout.writeUTF(keys[ix]);
				objout.writeObject(restHeader.get(keys[ix]));
			}
				
			final int bodyCount = restBody.size();
			objout.writeShort(bodyCount);
			for (int ix = 0; ix < bodyCount; ix++) {
				objout.writeObject(restBody.get(ix));
			}
			// Closing finishes the deflate stream, so the last compressed bytes are written before
			// the response is requested.
			os.close();
			
			// Get input stream for response
			InputStream conn_is = conn.getInputStream();
			RC4Cryptor inCryptor = outCryptor;
			inCryptor.init();
			DecryptInputStream dis = new DecryptInputStream(conn_is, inCryptor);
			InflaterInputStream is = new InflaterInputStream(dis);
			
			HashMap responseHeader = new HashMap();
			ArrayList responseBody = new ArrayList();
			
			// Read version, header and body
			ObjectReader objin = new ObjectReader(is);
			int code = objin.readUnsignedShort();
			// Any leading short other than 3 fails the call before anything else is read.
			if (code != 3) {
				throw new IOException("Version mismatched. " + code);
			}
			int headerCount = objin.readUnsignedShort();
			for (int ix = 0; ix < headerCount; ix++) {
				String key = objin.readUTF();
				Object object = objin.readObject();
				responseHeader.put(key, object);
			}
			int responseCount = objin.readUnsignedShort();
			for (int ix = 0; ix < responseCount; ix++) {
				Object object = objin.readObject();
				responseBody.add(object);
			}
			is.close();
				
			// Get result code
			Object pObj = responseHeader.get("p");
			// A missing or non-numeric p header counts as 0, which is handled as success.
			int p = 0;
			if (pObj != null && pObj instanceof Number) {
				p = ((Number)pObj).intValue();
			}
			if (p == 11) {
				Object error = null;
				if (responseBody.size() > 0) {
					error = responseBody.get(0);
				}
				// When the body is empty, the exception message is the text "null".
				throw new AdException(String.valueOf(error));
			} 
			// Only the first body object is returned. Any further objects are read and then
			// dropped.
			return responseBody.size() > 0 ? responseBody.get(0) : null;
		} finally {
			conn.disconnect();
		}
	}

}
