package com.solvira.mytrot_minho.atv.web;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.network.APICallback;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Shows one web page. EXTRAS_URL is the page, EXTRAS_TYPE what it is ("READ_PODONG", "blog", or a
 * news read "READ_NEWSPIC_A".."READ_NEWSPIC_X") and EXTRAS_NO the news number. The blog comes
 * without a url and uses the address stored from the app config; a news read without a url asks
 * the server for the next news page. A news page kept open for SPU_K_SECONDS_VIEW_ADPICK seconds
 * claims its reward ("newspic_a".."newspic_x").
 */
public class AtvWeb extends AtvBase {

	/**
	 * The hour in which a news page last failed to load; AdFullOrgManager offers no news until
	 * the hour changes. -1 = none failed.
	 */
	public static int _failedHour = -1;

	public WebView _webView = null;

	public String _url = "";
	public String _type = "";
	public int _no = -1;

	public final Handler _handler = new Handler();

	@Override
	public void setView() {
		setView(R.layout.atv_web);
	}

	@Override
	public boolean getBundle() {
		Intent intent = getIntent();
		_url = intent.getStringExtra("EXTRAS_URL");
		_type = intent.getStringExtra("EXTRAS_TYPE");
		_no = intent.getIntExtra("EXTRAS_NO", -1);

		if(_url == null) _url = "";
		if(_type == null) _type = "";
		if(_url.isEmpty() && _type.equals("blog")) {
			_url = SPUtilBase.readString(this, SPUtil.SPU_SYS, "SPU_K_BLOG_URL", "");
		}
		// Only a news read may come without a page.
		return !_url.isEmpty() || isNews();
	}

	public final boolean isNews() {
		return _type.startsWith("READ_NEWSPIC_");
	}

	@Override
	public void findView() {
		_webView = findViewById(R.id.webView);
	}

	@Override
	public void init() {
		_txtTopTitle.setText(isNews() ? "뉴스 읽기" : _type.equals("blog") ? "블로그" : "");
		_baseTopBottom.setVisibility(View.GONE);

		WebSettings settings = _webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// A news page that does not load earns nothing and stops news for this hour.
				if(request.isForMainFrame() && isNews()) {
					_failedHour = FormatUtil.getCurrentHour();
					_handler.removeCallbacksAndMessages(null);
				}
			}
		});

		if(!_url.isEmpty()) {
			loadPage();
		}
		else {
			callApi_newspic_get_newspic_info();
		}
	}

	@Override
	public void configureListener() {

	}

	public final void loadPage() {
		_webView.loadUrl(_url);
		if(!isNews()) return;

		int seconds = getSharedPreferences(SPUtil.SPU_SYS, 0).getInt("SPU_K_SECONDS_VIEW_ADPICK", 20);
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				callApi_reward();
			}
		}, seconds * 1000L);
	}

	/**
	 * The claim goes through the shared ad manager, which credits the member and shows the result.
	 */
	public final void callApi_reward() {
		if(_adFullOrgManager == null) return;
		_adFullOrgManager._newspic_no = _no;
		_adFullOrgManager.callApi_vote_put_ticket_ad_point("newspic_" + _type.substring(_type.length() - 1).toLowerCase());
		setResult(RESULT_OK);
	}

	public final void callApi_newspic_get_newspic_info() {
		APIInterface apii = APIClient.getClient().create(APIInterface.class);
		Call call = apii.newspic_get_newspic_info(SPUtil.getInstance().getUserNoEnc(this));
		call.enqueue(new APICallback() {
			@Override
			public void onResponse(int status, String message, JSONObject jsonResp) {
				JSONObject data = JSONUtil.getJSONObject(jsonResp, "data");
				_no = JSONUtil.getInteger(0, "newspic_no", data);
				_url = JSONUtil.getStringUrl("newspic_url", data);
				if(status != 0 || _no < 1 || FormatUtil.isNullorEmpty(_url)) {
					Alert.toast(AtvWeb.this, 2, getString(R.string.alert_ad_no_fill));
					finish();
					return;
				}
				// A reply after the screen has gone starts no reward timer.
				if(!isDestroyed()) loadPage();
			}

			@Override
			public void onFailure(Throwable t) {
				finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Leaving before the time is up claims nothing.
		_handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
