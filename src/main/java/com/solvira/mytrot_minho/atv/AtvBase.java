package com.solvira.mytrot_minho.atv;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.artist.AtvArtist;
import com.solvira.mytrot_minho.atv.artist.AtvArtistVod;
import com.solvira.mytrot_minho.atv.main.AtvChart;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.atv.star.AtvStar;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdFullOrgManager;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertQuit;
import com.solvira.mytrot_minho.util.AlertSearch;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;
import com.google.android.gms.ads.AdSize;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 공통 Activity 베이스.
 * 해당 task 로 시작하는 Activity 에서 마지막에 finish() 가 아닌 finishAffinity() 를 할것.
 */
public abstract class AtvBase extends FragmentActivity {
	
	/**
	 * Marks root screens whose back press runs the exit flow instead of closing.
	 */
	public boolean _canFinish = false; //backkey 눌렀을때 종료처리
	
	/**
	 * Bottom tab index 0 to 4.
	 */
	public int _menuIndex = 0; //하단의 네비게이션 메뉴 탭 인덱스 default 0
	
	// top
	public TextView _txtTopTitle = null;
	public ImageView _imgTopTitle = null;
	public ImageButton _btnTopBack = null;
	public TextView _txtAlrimNew = null;
	
	public ImageButton _btnTopRight = null;
	public View _baseReportRight = null;
	public TextView _txtTopRight = null;
	public TextView _txtTopHeartCount = null;
	
	// etc
	public LinearLayout mBaseLinear = null;
	public View _baseTopTitle = null;
	public View _baseTopBottom = null;
	
	public boolean _isFirstInit = true;
	
	// nav 하단
	public View baseMenu01 = null;
	public View baseMenu02 = null;
	public View baseMenu03 = null;
	public View baseMenu04 = null;
	public View baseMenu05 = null;
	public TextView _txtMenu01 = null;
	public TextView _txtMenu02 = null;
	public TextView _txtMenu03 = null;
	public TextView _txtMenu04 = null;
	public TextView _txtMenu05 = null;
	
	abstract public void setView(); //super 안타고 덮어씌우는 메소드
	abstract public void findView(); //super 안타고 덮어씌우는 메소드
	abstract public void init(); //super 안타고 덮어씌우는 메소드
	abstract public void configureListener(); //super 안타고 덮어씌우는 메소드
	
	
	public void onBack() {
		finish();
	}
	
	/**
	 * 인탠트로 왔을때 정보가 날라오지 않으면 에러처리 위해 getBundle() 만들어 둠 ⇒ false
	 */
	public boolean getBundle() {
		// The default always accepts. Subclasses override it to validate intent extras.
		boolean is_success = true;
		
		return is_success;
	}
	
	
	
	
	/**
	 * 하단의 네비게이션 메뉴 삽입
	 */
	public final void initMenuBottom() {
		SPUtil.getInstance();
		JSONObject obj_userinfo = SPUtil.getUserInfo(this);
		
		com.solvira.mytrot_minho.util.JSONUtil.getString("pause_yn", obj_userinfo);
		
		baseMenu01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvBase.this, AtvChart.class);
				startActivity(intent);
				finishAffinity();
			}
		});
		baseMenu02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvBase.this, AtvArtist.class);
				startActivity(intent);
				finishAffinity();
			}
		});
		baseMenu03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				intent.setClass(AtvBase.this, AtvVote.class);
				startActivity(intent);
				finishAffinity();
			}
		});
		baseMenu04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				intent.setClass(AtvBase.this, AtvStar.class);
				startActivity(intent);
				finishAffinity();
			}
		});
		baseMenu05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvBase.this, AtvMore.class);
				startActivity(intent);
				finishAffinity();
			}
		});
		
		int int_menu_idx = 0;
		int_menu_idx = _menuIndex;
		
		// The active tab gets the highlight colour and bold text. Any index outside 0 to 4
		// highlights the third tab, the same as index 2.
		switch(int_menu_idx) {
		case 0:
			_txtMenu01.setTextColor(getResources().getColor(R.color.purpley));
			_txtMenu01.setText(Html.fromHtml("<b>" + _txtMenu01.getText().toString() + "</b>"));
			break;
		case 1:
			_txtMenu02.setTextColor(getResources().getColor(R.color.purpley));
			_txtMenu02.setText(Html.fromHtml("<b>" + _txtMenu02.getText().toString() + "</b>"));
			break;
		case 2:
			_txtMenu03.setTextColor(getResources().getColor(R.color.purpley));
			_txtMenu03.setText(Html.fromHtml("<b>" + _txtMenu03.getText().toString() + "</b>"));
			break;
		case 3:
			_txtMenu04.setTextColor(getResources().getColor(R.color.purpley));
			_txtMenu04.setText(Html.fromHtml("<b>" + _txtMenu04.getText().toString() + "</b>"));
			break;
		case 4:
			_txtMenu05.setTextColor(getResources().getColor(R.color.purpley));
			_txtMenu05.setText(Html.fromHtml("<b>" + _txtMenu05.getText().toString() + "</b>"));
			break;
			
		default:
			_txtMenu03.setTextColor(getResources().getColor(R.color.purpley));
			_txtMenu03.setText(Html.fromHtml("<b>" + _txtMenu03.getText().toString() + "</b>"));
			break;
		
		}
		
	}
	
	public final void setView(int view) {
		// Ids of 0 or below are ignored, so nothing is inflated.
		if(view > 0) {
			View vRoot = InflateUtil.inflate(this, view);
			if(vRoot != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
				mBaseLinear.addView(vRoot, params);
			}
		}
	}
	
	public final void baseFindViewByID() {
		_txtTopTitle = findViewById(R.id.txtTopTitle);
		_imgTopTitle = findViewById(R.id.imgTopTitle);
		_btnTopRight = findViewById(R.id.btnTopRight);
		_btnTopBack = findViewById(R.id.btnTopBack);
		_txtAlrimNew = findViewById(R.id.txtAlrimNew);
		_baseTopTitle = findViewById(R.id.baseTopTitle);
		_baseTopBottom = findViewById(R.id.baseTopBottom);
		_txtTopHeartCount = findViewById(R.id.txtTopHeartCount);
		_txtTopRight = findViewById(R.id.txtTopRight);
		_baseReportRight = findViewById(R.id.baseReportRight);
		TextView txtCountAlrim = findViewById(R.id.txtCountAlrim);
		
		
		baseMenu01 = findViewById(R.id.baseMenu01);
		baseMenu02 = findViewById(R.id.baseMenu02);
		baseMenu03 = findViewById(R.id.baseMenu03);
		baseMenu04 = findViewById(R.id.baseMenu04);
		baseMenu05 = findViewById(R.id.baseMenu05);
		
		_txtMenu01 = (TextView) findViewById(R.id.txtMenu01);
		_txtMenu02 = (TextView) findViewById(R.id.txtMenu02);
		_txtMenu03 = (TextView) findViewById(R.id.txtMenu03);
		_txtMenu04 = (TextView) findViewById(R.id.txtMenu04);
		_txtMenu05 = (TextView) findViewById(R.id.txtMenu05);
		
		
		_btnTopBack.setVisibility(View.VISIBLE);
		_btnTopRight.setVisibility(View.GONE);
		_txtTopHeartCount.setVisibility(View.GONE);
		
		int int_mine_level = 0;
		int int_availabe_boardlevel = 0;
		SPUtil.getInstance();
		int_mine_level = com.solvira.mytrot_minho.util.JSONUtil.getInteger("lv", SPUtil.getUserInfo(this));
		SPUtil.getInstance();
		int_availabe_boardlevel = SPUtil.getAvailableBoardLevel(this);
		// The fourth tab is hidden while the user's "lv" is below the available board level.
		if(int_mine_level < int_availabe_boardlevel) {
			baseMenu04.setVisibility(View.GONE);
		}
		
		// The second tab shows only when getAdFullScreen is exactly "Y".
		if(!SPUtil.getInstance().getAdFullScreen(this).equals("Y")) {
			baseMenu02.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			setContentView(R.layout.atv_base);

			SPUtil.getInstance();
			int int_user_no = SPUtil.getUserNo(this);
			// The stored number is copied only when positive; otherwise APIClient._member_no keeps
			// its previous value.
			if(int_user_no > 0) {
				APIClient._member_no = int_user_no;
			}
			
			mBaseLinear = (LinearLayout) findViewById(R.id.baseLinear); // 여기에 레이아웃 집어넣어야 한다
			
			// The subclass setView() is expected to call setView(int), which needs mBaseLinear.
			// That is why mBaseLinear is looked up first.
			setView();
			// This runs after the content is inflated, so lookups search a hierarchy that already
			// includes it. The back button must exist, or the next line throws.
			baseFindViewByID();
			_btnTopBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBack();
				}
			});
			
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			float widthPixels = outMetrics.widthPixels;
			float density = outMetrics.density;
			int adWidth = (int) (widthPixels / density);
			AdSize _adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
			
			// False means the intent lacked required data. The screen toasts and finishes without
			// running findView, init or configureListener.
			boolean is_success = getBundle();
			if(is_success) {
				findView();
				
				// 광고호출. 여기에서 명시적으로 설정 안한 페이지에서 기본광고 호출
				try {
					// The static manager is reused across screens. It is rebuilt only when absent
					// or when canShowAdCount() is 0. It is then rebound to this activity, and its
					// listeners are cleared so callbacks set by an earlier screen are not called
					// here.
					if(!Constants.IS_VIEW_SEQ_AD) {
						if(_adFullOrgManager != null) {
							_adFullOrgManager._onAdCompleteListener = null;
							_adFullOrgManager._onAdCompleteMissionListener = null;
						}
						
						if(_adFullOrgManager == null) {
							_adFullOrgManager = new AdFullOrgManager(this, this);
						}
						else if(_adFullOrgManager.canShowAdCount() == 0) { //노출할 광고가 없다면 새로 호출
							_adFullOrgManager = new AdFullOrgManager(this, this);
						}
						
						_adFullOrgManager._activity = this;
						_adFullOrgManager._context = this;
						_adFullOrgManager.removeCauly();
						
						_adFullOrgManager._onAdCompleteListener = null;
						_adFullOrgManager._onAdCompleteMissionListener = null;
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				
				init();
				// This is checked after init(), so subclasses set _canFinish inside init() to hide
				// the back button.
				if(_canFinish) {
					_btnTopBack.setVisibility(View.GONE);
				}
				configureListener();
			}
			else {
				Alert.toast(this, 1, "다시 시도해 주세요.");
				finish();
				
			}
			// The bottom menu is wired even when getBundle() failed and finish() was called.
			initMenuBottom();
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void onResume () {
		try {
			// Passing 0, 0 turns off the transition animation when a screen comes forward.
			AtvBase.this.overridePendingTransition(0, 0);
			
			super.onResume();
			
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onPause() {
		try {
			super.onPause();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	
	/** 검색창 이벤트 푸쉬 **/
	public final void showPopSearch() {
		AlertSearch alert_search = new AlertSearch();
		alert_search._stringListener = new InterfaceSet.OnStringListener() {
			@Override
			public void onClose(String rValue,Dialog rDialog, int rWhich) {
				// rWhich = 1 검색 성공인 경우
				if(rWhich == 1) {
					Intent intent = new Intent();
					intent.setClass(AtvBase.this, AtvArtistVod.class);
					intent.putExtra("EXTRAS_ARTIST_NO", -1);
					intent.putExtra("EXTRAS_TITLE", rValue);
					intent.putExtra("EXTRAS_KEYWORD", rValue);
					AtvBase.this.startActivity(intent);
				}
			}
		};
		alert_search.showAlert(AtvBase.this);
	}
	
	
	
	
	
	
	public final void gotoStore() {
		final String appPackageName = "com.solvira.mytrot_minho";
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + appPackageName));
		try {
			startActivity(intent);
		}
		catch(ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/*** 백버튼 사용 : 이중 백버튼 처리를 하도록 한다 ***/
	public static int _quit_try_count; 			//종료 시도 횟수
	/**
	 * Message 0 arrives 2000 ms after the toast. It reopens the window by clearing _isFinish and
	 * counts one exit attempt. Every message raises the count, whatever its what value.
	 */
	public final Handler m_hndBackKey = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				_isFinish = false;
			}
			
			_quit_try_count++;
		}
	};
	public boolean _isFinish = false;
	@Override
	public void onBackPressed() {
		// On root screens, back from any tab but index 2 opens AtvVote and clears the task. Only
		// the vote tab runs the exit flow.
		if(_canFinish) {
			if(_menuIndex != 2) {
				Intent intent = new Intent();
				intent.setClass(AtvBase.this, AtvVote.class);
				startActivity(intent);
				finishAffinity();
			}
			else {
				// The quit and review dialogs appear only when getAdFullScreen is "Y". Otherwise
				// back is a plain press-twice-within-two-seconds exit.
				if(SPUtil.getInstance().getAdFullScreen(this).equals("Y")) {
					AlertQuit alert_quit = new AlertQuit();
					alert_quit._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int which) {
							if(which == 1) {
								// 다음 화면에서 광고를 새로 호출하도록 초기화
								_adFullOrgManager = null;
								finishAffinity();
							}
							else if(which == 2) {
								openReviewStoreOrApi(true);
							}
							else if(which == 3) {
								String appPackageName = "http://www.sample-app.example/ad.php?from=chimaegame";
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(appPackageName));
								startActivity(intent);
								finishAffinity();
							}
						}
					};
					
					// The static try count cycles the exit flow on the vote tab: 0 shows the quit
					// dialog, 1 the review dialog, 2 the double-press toast. For example, counts
					// 0, 1, 2, 3 give dialog, review, toast, dialog. Because the count is static
					// it carries across activities.
					int int_count = _quit_try_count % 3;
					switch(int_count) {
					case 0:
						alert_quit.showAlert(this);
						break;
					case 1:
						alert_quit.showAlertForReview(this);
						break;
					default:
						if(!_isFinish) {
							_isFinish = true;
							Toast.makeText(this, "'뒤로' 버튼을 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
							m_hndBackKey.sendEmptyMessageDelayed(0, 2000);
						}
						else {
							finishAffinity();
						}
						// 이 경우 카운트는 핸들러에서 증가한다
						return;
					}
					_quit_try_count++;
					
				}
				else {
					if(!_isFinish) {
						_isFinish = true;
						Toast.makeText(this, "'뒤로' 버튼을 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
						m_hndBackKey.sendEmptyMessageDelayed(0, 2000);
					}
					else {
						finishAffinity();
					}
				}
			}
		}
		else {
			super.onBackPressed();
		}
	}
	
	
	
	
	
	
	
	
	public ReviewManager _manager = null;
	
	/**
	 * When is_force_st is true, the store page always opens. Otherwise the in-app flow runs only
	 * when SPU_K_REVIEW_TYPE is "native"; the default "store" opens the store page.
	 */
	public final void openReviewStoreOrApi(boolean is_force_st) {
		Context context = getApplicationContext();
		if(context == null) {
			context = this;
		}
		_manager = ReviewManagerFactory.create(context);
		
		if(is_force_st) {
			gotoStore();
		}
		else {
			SPUtil.getInstance();
			if("native".equals(SPUtilBase.readString(this, "spu.pn.sys", "SPU_K_REVIEW_TYPE", "store"))) {
				// 리뷰 정보 요청. A failed request launches nothing.
				Task<ReviewInfo> request = _manager.requestReviewFlow();
				OnCompleteListener<ReviewInfo> requestListener = new OnCompleteListener<ReviewInfo>() {
					@Override
					public void onComplete(Task<ReviewInfo> task) {
						// request flow 성공시!
						if(task.isSuccessful()) {
							ReviewInfo reviewInfo = task.getResult();
							reviewInfo.toString();
							Task<Void> flow = _manager.launchReviewFlow(AtvBase.this, reviewInfo);
							OnCompleteListener<Void> flowListener = new OnCompleteListener<Void>() {
								@Override
								public void onComplete(Task<Void> task2) {
									task2.getResult();
								}
							};
							flow.addOnCompleteListener(TaskExecutors.MAIN_THREAD, flowListener);
						}
					}
				};
				request.addOnCompleteListener(TaskExecutors.MAIN_THREAD, requestListener);
			}	
			else {
				gotoStore();
			}
		}
	}
	
	
	
	
	
	
	
	
	public AdSize _adSize = null;
	/**
	 * The size is computed once and cached. Width is in dp, so 1080 px at density 2.625 gives 411.
	 */
	public final AdSize getAdSizeInfo() {
		if(_adSize == null) {
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			float widthPixels = outMetrics.widthPixels;
			float density = outMetrics.density;
			int adWidth = (int) (widthPixels / density);
			_adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		}
		
		_adSize.toString();
		
		return _adSize;
	}
	
	
	
	
	/**
	 * Shared by every screen through the static field.
	 */
	public static AdFullOrgManager _adFullOrgManager;
	
	
	
	
	
	public final void callApi_login(String rEmail, String rLoginType, String rSnsId) {
		APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call call = apiService.member_login_v2(rEmail, "", rLoginType, rSnsId, "MYTROT_MINHO");
        call.toString();
        call.enqueue(new APICallback() {
			@Override
			public void onResponse(int rIsSuccessCode, String rMsg, JSONObject rJsonObject) {
				// Code 0 means success. The login flag, user number, user info and the member_no
				// string are all stored before the task is cleared and AtvVote opens.
				if(rIsSuccessCode == 0) {
					JSONObject data = com.solvira.mytrot_minho.util.JSONUtil.getJSONObject(rJsonObject, "data");
					
					int int_no = com.solvira.mytrot_minho.util.JSONUtil.getInteger("no", data);
					String str_member_no = com.solvira.mytrot_minho.util.JSONUtil.getString("member_no", data);
					
					SPUtil.getInstance();
					SPUtilBase.writeBoolean(AtvBase.this, "SPU_K_IS_LOGIN", true);
					SPUtil.getInstance();
					SPUtilBase.writeInt(int_no, AtvBase.this, "SPU_K_USER_NUMBER");
					SPUtil.getInstance();
					SPUtil.setUserInfo(AtvBase.this, data);
					SPUtil.getInstance();
					SPUtilBase.writeString(AtvBase.this, "spu.pn.sys", "SPU_K_USER_NO_ENC", str_member_no);
					
					Intent intent = new Intent(AtvBase.this, AtvVote.class);
					AtvBase.this.startActivity(intent);
					AtvBase.this.finishAffinity();
				}
				else {
					// Any non-zero code shows the server message and stays on this screen.
					Alert alert = new Alert();
					alert.showAlert(AtvBase.this, rMsg);
				}
			}
		});
	}

	/**
	 * The device-login callback: the member lookup reply handed to SnsLoginCheckCallback, with no
	 * progress dialog. The tag is the request's text, kept for logs.
	 */
	public static class CustomCallback extends APICallback {
		private final SnsLoginCheckCallback callback;

		public CustomCallback(AtvBase activity, String tag, String snsId, String email, String loginType) {
			callback = new SnsLoginCheckCallback(activity, null, snsId, email);
		}

		@Override
		public void onResponse(int code, String msg, JSONObject json) {
			callback.onResponse(code, msg, json);
		}

		@Override
		public void onFailure(Throwable t) {
			callback.onFailure(t);
		}
	}
}
