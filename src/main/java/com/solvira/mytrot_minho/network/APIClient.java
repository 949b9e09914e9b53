/*
 * Builds a new Retrofit client on each call, using an HTTP client with 10-second read and connect
 * timeouts. An interceptor adds an api-token header to every request. The header is the SHA-256
 * hex of a salt string, the static _member_no and the current time rounded down to 100 seconds.
 * Bodies are converted by the scalars factory, then a JSONObject factory, then lenient Gson, tried
 * in that order.
 */
package com.solvira.mytrot_minho.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class APIClient {

	/**
	 * Static and read anew for each request, so its value at send time goes into the token; -1
	 * until assigned.
	 */
	public static int _member_no = -1;

	/**
	 * Returns a fresh OkHttpClient and Retrofit on each call; FrgVs calls it once per load.
	 */
	public static Retrofit getClient() {

		/* Interceptor 설정 */
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = ((okhttp3.internal.http.RealInterceptorChain)chain).request();
				Request.Builder request_builder = request.newBuilder();
				MessageDigest mDigest = null;
				byte[] result = null;

				/* 100초 단위로 내림한 현재 시각(초) */
				long cur = System.currentTimeMillis() / 1000;
				// Example: 1234567 seconds becomes 1234500, so every request within the same
				// 100-second window carries the same token.
				cur = cur - (cur % 100);

				try {
					mDigest = MessageDigest.getInstance("SHA-256");
				} catch (NoSuchAlgorithmException e) {
					// With no SHA-256 provider the digest stays null and the header is sent as an
					// empty string.
					mDigest = null;
				}
				String token = "YOUR_API_TOKEN_SALT_" + _member_no + "_" + cur ;
				if(null != mDigest) {
					mDigest.reset();
					result = mDigest.digest(token.getBytes());
				}

				if(null == result) {
					token = "";
				} else {
					// BigInteger(1, ...) reads the digest as positive, and the width of 64 for a
					// 32-byte digest zero-pads it, so leading zero bytes stay as "00" in the
					// uppercase hex.
					token = String.format("%0" + (result.length * 2) + "X", new BigInteger(1, result));
				}
				request_builder.header("api-token", token);
				return ((okhttp3.internal.http.RealInterceptorChain)chain).proceed(request_builder.build());
			}
		}).readTimeout(10000, TimeUnit.MILLISECONDS).connectTimeout(10000, TimeUnit.MILLISECONDS).build();
		/* Interceptor 설정 END */

		Gson gson = new GsonBuilder().setLenient().create();

		// The address comes from the setting api.base.url when it is given.
		return new Retrofit.Builder().baseUrl(System.getProperty("api.base.url", "https://www.service.example"))
				.client(okHttpClient)
				.addConverterFactory(ScalarsConverterFactory.create())
				.addConverterFactory(new Converter.Factory() {
					// Retrofit asks factories in the order added, so String bodies go to the
					// scalars factory first. Only JSONObject reaches this converter; everything
					// else falls through to Gson.
					@Override
					public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
						if (type != JSONObject.class) {
							// Returning null lets Retrofit try the next factory.
							return null;
						}
						return new Converter<ResponseBody, JSONObject>() {
							@Override
							public JSONObject convert(ResponseBody value) throws IOException {
								try {
									return new JSONObject(value.string());
								} catch (org.json.JSONException e) {
									// Malformed JSON is wrapped as an IOException, so the call
									// reports a failure instead of a result.
									throw new IOException(e);
								}
							}
						};
					}
				})
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build();
	}
}
