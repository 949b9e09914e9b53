/*
 * Keeps full-screen and rewarded ads from several ad SDKs loaded, counts how many are ready, and
 * handles what happens after one is watched. initAd requests each network; each load callback
 * appends an enum tag to _ad_queue and tells the static OnAdFullManagerListener which ad became
 * active. Close, finish or open callbacks clear the used slot and call initAd again to reload.
 * They then hand control to the mission listener, else the completion listener, else report the
 * view to the server and sync the returned member, ticket and point values.
 * initAd_Only_Interstitial_Sequence instead polls Ad_base objects from two queues, alternating
 * full and reward order, and asks Ad_AutoViewer to refill them when they run dry. The static
 * counters and static listener are shared by every instance.
 */
package com.solvira.mytrot_minho.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.solvira.mytrot_minho.ad.base.Ad_AutoViewer;
import com.solvira.mytrot_minho.ad.base.Ad_base;
import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.network.CustomJsonHttpResponseHandler;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.gson.JsonObject;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.wafour.ads.sdk.WErrorCode;
import com.wafour.ads.sdk.interstitial.WInterstitial;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 광고 매니져
 * */
public class AdFullManager
{
	/**
	 * Static, so every instance shares it. It advances once per initAd(none) pass and once per
	 * sequence show attempt, and initAd_Only_Interstitial_Sequence takes it modulo the
	 * special-popup interval.
	 */
	public static int _ad_try_count = 0; // 시도 카운트
	/**
	 * Static and shared. It is incremented just before each server report and sent as the
	 * view-count argument, so the first reported view sends 1.
	 */
	public static int _ad_view_count = 0; // 뷰 카운트

	/**
	 * Tags of ads whose load callback fired, in arrival order. A network that loads again offers
	 * its tag again, so the same tag can appear more than once.
	 */
	public Queue<Constants.enum_ad> _ad_queue = new LinkedList<>();
	public Constants.enum_ad _last_ad = Constants.enum_ad.none;

	/**
	 * Each SDK slot below is null when no ad is held. Failure and close callbacks set it back to
	 * null, so the next initAd pass sees null and creates or requests a new one.
	 */
	public WInterstitial _interstitialWad = null; // wad 전면 광고
	public CaulyInterstitialAd _interstialCaulyAd = null; // 칼리 전면 광고
	public AdSize _adSize = null;
	public UnityAdsListener _myAdsListener = null;
	public MaxRewardedAd _maxRewardedAd = null;
	public AdColonyInterstitial _adColonyInterstitial = null;

	/**
	 * Unity Ads placement names, compared with the placementId passed to UnityAdsListener. A
	 * placement equal to placementVideoId is treated as full-screen, and any other placement as
	 * reward.
	 */
	public String placementVideoId = "video"; // 전면
	public String placementRewardVideoId = "rewardedVideo"; // 리워드

	public Context _context = null;
	public Activity _activity = null;

	/**
	 * After a view, each close path checks _onAdCompleteMissionListener first, then this listener.
	 * When either is set, only onAdClose is called and no server report is made.
	 */
	public InterfaceSet.OnAdCompleteListener _onAdCompleteListener = null; // 보상 리스너
	/**
	 * Static, so one listener serves every instance. It receives setActiveAdText on loads and
	 * resets, and setVotePointSync after a reward report.
	 */
	public static InterfaceSet.OnAdFullManagerListener _onAdFullManagerListener = null;
	public InterfaceSet.OnAdCompleteListener _onAdCompleteMissionListener = null; // 미션화면에서 이벤트 처리

	/**
	 * Time in milliseconds of the last Cauly request; -1 means none yet. Any value of 0 or less
	 * skips the two-minute gate in initAd.
	 */
	public long _initAdCaulyTime = -1;

	/**
	 * Fetched lazily from Ad_AutoViewer.getInstance_AutoViewer on the first sequence call, then
	 * reused.
	 */
	public Ad_AutoViewer _ad_AutoViewer = null;
	/**
	 * Full-screen Ad_base entries polled by initAd_Only_Interstitial_Sequence. Their size,
	 * together with _ad_base_reward_queue's, is always part of canShowAdCount.
	 */
	public Queue<Ad_base> _ad_base_queue = new LinkedList<Ad_base>();
	public Queue<Ad_base> _ad_base_reward_queue = new LinkedList<Ad_base>();
	/**
	 * Sequence attempt counter for this instance. It is never reset, so its parity alternates
	 * between calls and decides whether full or reward is tried first.
	 */
	public int try_count = 0;

	/**
	 * Only stores the two references and loads nothing; initAd must be called before any slot is
	 * filled. _activity is used for SDK requests and dialogs, _context for preferences, network
	 * checks, alerts and API calls.
	 */
	public AdFullManager(Activity activity, Context context){
		_activity = activity;
		_context = context;
	}

	// 현재 돌릴수 있는 광고 총수
	public int canShowAdCount()
	{
		// When Constants.IS_VIEW_SEQ_AD is true, only the two Ad_base queues count and SDK slots
		// are ignored. Otherwise Cauly is included because false is passed. Example: Wad and MAX
		// ready, one Unity placement ready, two queued full ads and no reward ads give 2 + 1 + 2 +
		// 0 = 5.
		int count = 0;


		if (!Constants.IS_VIEW_SEQ_AD){
			count += canShowAdCount_Interstitial(false);
			count += canShowAdCount_Reward();
		}

		count += _ad_base_queue.size();
		count += _ad_base_reward_queue.size();

		_ad_base_queue.toString();
		_ad_base_reward_queue.toString();

		return count;
	}

	// 전면광고 수
	public int canShowAdCount_Interstitial(boolean no_use_cauly)
	{
		// Each slot adds at most one. Cauly and Wad also need their use flag from SPUtil to equal
		// "Y". AdColony counts while it is not expired, with no separate ready check. Passing true
		// leaves Cauly out.
		int count = 0;

		if (!no_use_cauly){
			if (_interstialCaulyAd != null
					&& _interstialCaulyAd.canShow()
					&& SPUtil.getInstance().getUseCaulyYn(_context).equals("Y")
					){
				_interstialCaulyAd.canShow();
				count++;
			}
		}

		if (_interstitialWad != null
				&& _interstitialWad.isReady()
				&& SPUtil.getInstance().getUseWadYn(_context).equals("Y")
				){
			count++;
		}

		if (_maxRewardedAd != null
        		&& _maxRewardedAd.isReady()){
			count++;
		}

		if (_adColonyInterstitial != null
				&& !_adColonyInterstitial.isExpired()
				){
			count++;
		}

		return count;
	}

	// 리워드 광고 수
	public int canShowAdCount_Reward()
	{
		// Asks the UnityAds SDK directly for both placements, so the result is 0, 1 or 2 whether
		// or not any listener of this class saw the load.
		int count = 0;

		if (UnityAds.isReady(placementVideoId)) count++;
		if (UnityAds.isReady(placementRewardVideoId)) count++;

		return count;
	}

	private void createInterstitialWAD()
	{
		// The previous instance is destroyed before being replaced, so only the newest Wad object
		// holds this listener and loads.
		if (_interstitialWad != null) _interstitialWad.destroy();

		String app_code = "YOUR_WAD_APP_CODE";
		String app_key = "YOUR_WAD_APP_KEY";
		_interstitialWad = new WInterstitial(_activity, app_code, app_key);
		_interstitialWad.setTesting(false);
		_interstitialWad.setInterstitialAdListener(null);
		_interstitialWad.setInterstitialAdListener(new WInterstitial.InterstitialAdListener()
		{
			@Override
			public void onInterstitialLoaded(WInterstitial interstitial)
			{
				// Marks Wad as loaded. Readiness is still rechecked through isReady when counting.
				_ad_queue.offer(Constants.enum_ad.wad_full);
				if (_onAdFullManagerListener != null) {
					_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.wad_full, true);
				}
			}

			@Override
			public void onInterstitialFailed(WInterstitial interstitial, WErrorCode errorCode)
			{
				errorCode.toString();

				// On failure the instance is destroyed and nulled, so the next initAd(none) pass
				// hits the null check and creates a fresh one.
				if(_interstitialWad != null) _interstitialWad.destroy();
				_interstitialWad = null;
			}

			@Override
			public void onInterstitialClicked(WInterstitial interstitial)
			{
			}

			@Override
			public void onInterstitialDismissed(WInterstitial interstitial)
			{
				// The shown instance is released and a reload pass starts before any reward
				// handling. Because of this order, the reload still happens when the double-tap
				// guard below returns early.
				if(_interstitialWad != null) _interstitialWad.destroy();
				_interstitialWad = null;
				initAd(Constants.enum_ad.none);

				// 중복 처리 방지
				if (CommonUtil.checkDoubleTab()) {
					// Returning here skips both listeners and the server report for this view.
					return;
				}

				// The mission listener wins over _onAdCompleteListener. Either one ends the
				// callback without calling the server.
				if (_onAdCompleteMissionListener != null){
					_onAdCompleteMissionListener.onAdClose();
					return;
				}
				if (_onAdCompleteListener != null){
					_onAdCompleteListener.onAdClose();
					return;
				}

				// Label sent to the server to identify which network produced the view.
				final String place = "wad_full";

				_ad_view_count++;

				// Arguments in order: encrypted user number, placement label, booster flag as "Y"
				// or "N", Android ID, running view count, and -1.
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad_point(
						SPUtil.getInstance().getUserNoEnc(_context)
						, place
						, SPUtil.getInstance().getIsHaveBoosterItem(_context) ? "Y" : "N"
						, SPUtil.getInstance().getAndroidID(_context)
						, _ad_view_count
						, -1);
				call.enqueue(new CustomJsonHttpResponseHandler(_context, call.toString())
				{
					@Override
					public void onResponse(int responseCode, String message, JSONObject response)
					{
						try
						{
							// A non-zero code with a message shows the message and stops. A
							// non-zero code with an empty message falls through, and the
							// responseCode == 0 test then skips everything, so nothing is shown or
							// synced.
							if (responseCode != 0 && !FormatUtil.isNullorEmpty(message))
							{
								new Alert().showAlert(_context, message);
								return;
							}

							if (responseCode == 0)
							{
								// 1. 받아온 데이터(data > member) 셋팅
								JSONObject jsonData = JSONUtil.getJSONObject(response, "data");
								JSONObject member = JSONUtil.getJSONObject(jsonData, "member");
								SPUtil.getInstance().setUserInfo(_context, member);

								// 2. 티켓 포인트 처리 & 팝업
								int amount_ticket_ad = JSONUtil.getInteger(-1, "amount_ticket_ad", jsonData);
								double point_amount = JSONUtil.getDouble(jsonData, "point_amount", -1);

								// When the board is available and the full-screen flag is "Y", a
								// toast appears and the sync runs at once. Otherwise a modal alert
								// appears and the sync waits until it is closed.
								if (SPUtil.getInstance().isAvailableBoard(_context)
										&& SPUtil.getInstance().getAdFullScreen(_context).equals("Y"))
								{
									Alert.toast(_context, 2, message);

									if (_onAdFullManagerListener != null)
									{
										_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
										_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
									}
								}
								else
								{
									Alert alert = new Alert();
									// The close handler captures member, amount_ticket_ad and
									// point_amount, so the sync uses the values parsed from this
									// response even if it runs much later.
									alert.setOnCloseListener(new InterfaceSet.OnCloseListener()
									{
										public void onClose(DialogInterface dialog, int which)
										{
											if (_onAdFullManagerListener != null)
											{
												_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
												_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
											}
										}
									});

									alert.showAlert(_context, message);
								}
							}
						}
						catch (Exception e)
						{
							// Any parse or UI exception is only printed, and no sync happens for
							// that response.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable t)
					{
						// A network failure only shows a toast. _ad_view_count has already been
						// incremented and stays that way.
						Alert.toast(_context, 2, "네트워크 오류로 포인트 지급에 실패했습니다.\n잠시 후에 다시 시도해주세요.");
					}
				});
			}

			@Override
			public void onInterstitialShown(WInterstitial interstitial)
			{
			}
		});

		// Loading is asynchronous; the outcome arrives through the listener set above.
		_interstitialWad.load();
	}

	// MAX
	private void createMaxReward()
	{
		try
		{
			// A MAX ad that is already ready is kept as is. Only a missing or not-ready one leads
			// to a new instance, a new listener and a new load.
			if (
					_maxRewardedAd == null
							|| !_maxRewardedAd.isReady()
			)
			{
				_maxRewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_AD_UNIT_ID", _activity);
				_maxRewardedAd.setListener(new MaxRewardedAdListener()
				{
					@Override
					public void onAdLoaded(MaxAd maxAd)
					{
						maxAd.toString();
						// Unlike the other networks, a MAX load does not call setActiveAdText.
						_ad_queue.offer(Constants.enum_ad.max_reward);
					}

					@Override
					public void onAdLoadFailed(String s, MaxError maxError)
					{
						// Load failures are not retried here. The next initAd(none) pass retries
						// because isReady is still false.
						maxError.toString();
					}

					@Override
					public void onAdDisplayed(MaxAd maxAd)
					{
						maxAd.toString();
					}

					@Override
					public void onAdHidden(MaxAd maxAd)
					{
						maxAd.toString();
					}

					@Override
					public void onAdClicked(MaxAd maxAd)
					{
						maxAd.toString();
					}

					@Override
					public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError)
					{
						maxAd.toString();
					}

					@Override
					public void onRewardedVideoStarted(MaxAd maxAd)
					{
						maxAd.toString();
					}

					@Override
					public void onRewardedVideoCompleted(MaxAd maxAd)
					{
						maxAd.toString();
					}

					@Override
					public void onUserRewarded(MaxAd maxAd, MaxReward maxReward)
					{
						maxAd.toString();

						// The instance is destroyed and nulled before the double-tap guard, so the
						// next createMaxReward call always builds a new one. This callback does
						// not start a reload itself.
						if(_maxRewardedAd != null) _maxRewardedAd.destroy();
						_maxRewardedAd = null;

						final Constants.enum_ad place = Constants.enum_ad.max_reward;
						// 중복 처리 방지
						if (CommonUtil.checkDoubleTab()) {
							return;
						}

						if (_onAdCompleteMissionListener != null){
							_onAdCompleteMissionListener.onAdClose();
							return;
						}
						if (_onAdCompleteListener != null){
							_onAdCompleteListener.onAdClose();
							return;
						}

						// Label is the string form of the max_reward enum constant. Reporting
						// otherwise follows the same steps as the Wad close path.
						final String video_place = Constants.enum_ad.max_reward + "";

						_ad_view_count++;

						// Same request and response handling as the Wad dismissal: alert on a
						// non-zero code with a message, else store member, then toast or alert,
						// then sync the values.
						Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad_point(
								SPUtil.getInstance().getUserNoEnc(_context)
								, video_place
								, SPUtil.getInstance().getIsHaveBoosterItem(_context) ? "Y" : "N"
								, SPUtil.getInstance().getAndroidID(_context)
								, _ad_view_count
								, -1);
						call.enqueue(new CustomJsonHttpResponseHandler(_context, call.toString())
						{
							@Override
							public void onResponse(int responseCode, String message, JSONObject response)
							{
								try
								{
									if (responseCode != 0 && !FormatUtil.isNullorEmpty(message))
									{
										new Alert().showAlert(_context, message);
										return;
									}

									if (responseCode == 0)
									{
										// 1. 받아온 데이터(data > member) 셋팅
										JSONObject jsonData = JSONUtil.getJSONObject(response, "data");
										JSONObject member = JSONUtil.getJSONObject(jsonData, "member");
										SPUtil.getInstance().setUserInfo(_context, member);

										// 2. 티켓 포인트 처리 & 팝업
										int amount_ticket_ad = JSONUtil.getInteger(-1, "amount_ticket_ad", jsonData);
										double point_amount = JSONUtil.getDouble(jsonData, "point_amount", -1);

										if (SPUtil.getInstance().isAvailableBoard(_context)
												&& SPUtil.getInstance().getAdFullScreen(_context).equals("Y"))
										{
											Alert.toast(_context, 2, message);

											if (_onAdFullManagerListener != null)
											{
												_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
												_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
											}
										}
										else
										{
											Alert alert = new Alert();
											alert.setOnCloseListener(new InterfaceSet.OnCloseListener()
											{
												public void onClose(DialogInterface dialog, int which)
												{
													if (_onAdFullManagerListener != null)
													{
														_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
														_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
													}
												}
											});

											alert.showAlert(_context, message);
										}
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Call<JsonObject> call, Throwable t)
							{
								Alert.toast(_context, 2, "네트워크 오류로 포인트 지급에 실패했습니다.\n잠시 후에 다시 시도해주세요.");
							}
						});
					}
				});

				// Load the first rewarded ad
				_maxRewardedAd.loadAd();
			}
		}
		catch (Exception e)
		{
			// Any exception while creating or loading is only printed, and _maxRewardedAd keeps
			// whatever was assigned before the throw.
			e.printStackTrace();
		}
	}

	// 광고 체크
	public void initAd(final Constants.enum_ad failLoadAd)
	{
		// Offline calls return before anything is requested or counted, including the AdColony
		// request.
		if (!CommonUtil.isNetworkOn(_context)) {
			return;
		}

		// AdColony 초기화
		AdColonyAppOptions appOptions = new AdColonyAppOptions();
		appOptions.setUserID("unique_user_id"); // 선택적으로 사용자 ID를 제공하십시오.
		appOptions.setKeepScreenOn(true);
		AdColony.configure(_activity, appOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

		final AdColonyAdOptions adOptions = new AdColonyAdOptions();
		AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
			@Override
			public void onRequestFilled(AdColonyInterstitial ad) {
				//ad is available to show.
				_adColonyInterstitial = ad;
				_ad_queue.offer(Constants.enum_ad.adcolony_full);
				if (_onAdFullManagerListener != null) {
					_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.adcolony_full, true);
				}
			}

			@Override
			public void onRequestNotFilled(AdColonyZone zone) {
			}

			@Override
			public void onExpiring(AdColonyInterstitial ad) {
				// Re-requests with the same listener and options. A new fill replaces
				// _adColonyInterstitial and offers another adcolony_full tag.
				AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", this, adOptions);
			}

			@Override
			public void onOpened(AdColonyInterstitial ad) {
				// For AdColony the reward flow runs when the ad opens, not when it closes. The
				// reload pass starts first, and it also requests another AdColony ad.
				initAd(Constants.enum_ad.none);

				final Constants.enum_ad place = Constants.enum_ad.adcolony_full;
				// 중복 처리 방지
				if (CommonUtil.checkDoubleTab()) {
					return;
				}

				if (_onAdCompleteMissionListener != null){
					_onAdCompleteMissionListener.onAdClose();
					return;
				}
				if (_onAdCompleteListener != null){
					_onAdCompleteListener.onAdClose();
					return;
				}

				final String video_place = Constants.enum_ad.adcolony_full + "";

				_ad_view_count++;

				// Same request and response handling as the Wad dismissal path, with the
				// adcolony_full label.
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad_point(
						SPUtil.getInstance().getUserNoEnc(_context)
						, video_place
						, SPUtil.getInstance().getIsHaveBoosterItem(_context) ? "Y" : "N"
						, SPUtil.getInstance().getAndroidID(_context)
						, _ad_view_count
						, -1);
				call.enqueue(new CustomJsonHttpResponseHandler(_context, call.toString())
				{
					@Override
					public void onResponse(int responseCode, String message, JSONObject response)
					{
						try
						{
							if (responseCode != 0 && !FormatUtil.isNullorEmpty(message))
							{
								new Alert().showAlert(_context, message);
								return;
							}

							if (responseCode == 0)
							{
								// 1. 받아온 데이터(data > member) 셋팅
								JSONObject jsonData = JSONUtil.getJSONObject(response, "data");
								JSONObject member = JSONUtil.getJSONObject(jsonData, "member");
								SPUtil.getInstance().setUserInfo(_context, member);

								// 2. 티켓 포인트 처리 & 팝업
								int amount_ticket_ad = JSONUtil.getInteger(-1, "amount_ticket_ad", jsonData);
								double point_amount = JSONUtil.getDouble(jsonData, "point_amount", -1);

								if (SPUtil.getInstance().isAvailableBoard(_context)
										&& SPUtil.getInstance().getAdFullScreen(_context).equals("Y"))
								{
									Alert.toast(_context, 2, message);

									if (_onAdFullManagerListener != null)
									{
										_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
										_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
									}
								}
								else
								{
									Alert alert = new Alert();
									alert.setOnCloseListener(new InterfaceSet.OnCloseListener()
									{
										public void onClose(DialogInterface dialog, int which)
										{
											if (_onAdFullManagerListener != null)
											{
												_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
												_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
											}
										}
									});

									alert.showAlert(_context, message);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable t)
					{
						Alert.toast(_context, 2, "네트워크 오류로 포인트 지급에 실패했습니다.\n잠시 후에 다시 시도해주세요.");
					}
				});
			}
		};
		// First request for this pass; results arrive through the listener defined above.
		AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", listener, adOptions);

		// ad_obj may be null; the getInteger calls below supply defaults of 0, 1 and 1, and those
		// values only go into log_ad.
		JSONObject ad_obj = SPUtil.getInstance().getVoteAdInfo(_context);

		failLoadAd.toString();
		if (ad_obj != null) ad_obj.toString();

		// Only a call with failLoadAd equal to none reloads the networks; any other tag just
		// recounts. Inside this branch failLoadAd is none, so the per-network failLoadAd checks
		// below never block a request.
		if (failLoadAd == Constants.enum_ad.none)
		{
			// The active-ad text is reset first; each network's load callback sets it again when
			// that network fills.
			if (_onAdFullManagerListener != null)
				_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

			int google_full_screen = JSONUtil.getInteger(0, "google_full_screen", ad_obj);
			int google_reward = JSONUtil.getInteger(1, "google_reward", ad_obj);
			int unity_ads = JSONUtil.getInteger(1, "unity_ads", ad_obj);

			// 전면 WAD
			if (_interstitialWad == null || (!_interstitialWad.isReady() && failLoadAd != Constants.enum_ad.wad_full))
				if (SPUtil.getInstance().getUseWadYn(_context).equals("Y"))
					createInterstitialWAD();

			// Vungle
			if (Vungle.isInitialized()) {
				// Requests are made only while Vungle.isInitialized() is true and only for
				// placements that cannot already play. A successful load offers its tag and marks
				// it active; load errors are dropped and retried on the next reload pass.
				if (!Vungle.canPlayAd("YOUR_VUNGLE_FULL_PLACEMENT_ID") && failLoadAd != Constants.enum_ad.vungle_full) {
					Vungle.loadAd("YOUR_VUNGLE_FULL_PLACEMENT_ID", new LoadAdCallback() {
						@Override
						public void onAdLoad(String placementReferenceId) {
							//ad has loaded successfully.
							_ad_queue.offer(Constants.enum_ad.vungle_full);

							if (_onAdFullManagerListener != null) {
								_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.vungle_full, true);
							}
						}

						@Override
						public void onError(String placementReferenceId, VungleException throwable) {
							//ad load has failed.
							throwable.toString();
						}
					});
				}
				// Same logic for the Vungle reward placement, tagged vungle_reward.
				if (!Vungle.canPlayAd("YOUR_VUNGLE_REWARD_PLACEMENT_ID") && failLoadAd != Constants.enum_ad.vungle_reward) {
					Vungle.loadAd("YOUR_VUNGLE_REWARD_PLACEMENT_ID", new LoadAdCallback() {
						@Override
						public void onAdLoad(String placementReferenceId) {
							//ad has loaded successfully.
							_ad_queue.offer(Constants.enum_ad.vungle_reward);
							if (_onAdFullManagerListener != null) {
								_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.vungle_reward, true);
							}
						}

						@Override
						public void onError(String placementReferenceId, VungleException throwable) {
							//ad load has failed.
							throwable.toString();
						}
					});
				}
			}

			// createMaxReward skips the request itself when a ready MAX ad exists.
			createMaxReward();

			// 칼리 : 마지막 요청 후 2분이 지나야 다시 요청
			boolean can_cauly = true;

			// Cauly is requested at most once every 120000 ms. Example: requested at 0 s, then
			// initAd at 90 s gives a term of 90000, below 120000, so it is skipped; at 130 s it is
			// allowed and 130 s becomes the new start.
			long now_time = System.currentTimeMillis();
			if (_initAdCaulyTime > 0){
				long term = now_time - _initAdCaulyTime;
				if (term < (1000*60*2)){
					can_cauly = false;
				}
			}
			// The timestamp moves whenever the gate passes, even if the check below finds a usable
			// Cauly ad and makes no request.
			if (can_cauly) _initAdCaulyTime = now_time;

			if (can_cauly)
			{
				// A new Cauly object is built only when none is held or the held one cannot show.
				if (_interstialCaulyAd == null || (!_interstialCaulyAd.canShow() && failLoadAd != Constants.enum_ad.cauly_full))
				{
					CaulyAdInfo adInfo = new CaulyAdInfoBuilder("YOUR_CAULY_APP_CODE").build();

					// The new object is stored in _interstialCaulyAd only when it reports a
					// received ad. Until then the field keeps its previous value.
					CaulyInterstitialAd caulyInterstitial = new CaulyInterstitialAd();
					caulyInterstitial.setAdInfo(adInfo);
					caulyInterstitial.setInterstialAdListener(new CaulyInterstitialAdListener()
					{
						@Override
						public void onReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, boolean b)
						{
							InterfaceSet.OnAdFullManagerListener listener = _onAdFullManagerListener;

							// A receive with false is handled like a failure: the listener is
							// detached and the slot cleared.
							if (!b)
							{
								if (_interstialCaulyAd != null) _interstialCaulyAd.setInterstialAdListener(null);
								_interstialCaulyAd = null;
								return;
							}

							// Adopts the instance passed by the callback as the current Cauly
							// slot.
							_interstialCaulyAd = caulyInterstitialAd;

							_ad_queue.offer(Constants.enum_ad.cauly_full);
							if (listener != null)
							{
								_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.cauly_full, true);
							}
						}

						@Override
						public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, int errorCode, String errorMsg)
						{
							// Clears the slot so the next allowed pass requests again; the
							// two-minute gate still applies.
							if (_interstialCaulyAd != null) _interstialCaulyAd.setInterstialAdListener(null);
							_interstialCaulyAd = null;
						}

						@Override
						public void onClosedInterstitialAd(CaulyInterstitialAd caulyInterstitialAd)
						{
							// A null slot means onLeaveInterstitialAd already handled this ad, so
							// closing does nothing more, not even a reload.
							if (_interstialCaulyAd == null) return;
							_interstialCaulyAd.setInterstialAdListener(null);
							_interstialCaulyAd = null;

							final Constants.enum_ad place = Constants.enum_ad.cauly_full;
							// 중복 처리 방지
							if (!CommonUtil.checkDoubleTab()) {
								if (_onAdCompleteMissionListener != null){
									_onAdCompleteMissionListener.onAdClose();
								}
								else if (_onAdCompleteListener != null){
									_onAdCompleteListener.onAdClose();
								}
								else {
									final String video_place = Constants.enum_ad.cauly_full + "";

									_ad_view_count++;

									// Same request and response handling as the Wad dismissal
									// path, with the cauly_full label.
									Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad_point(
											SPUtil.getInstance().getUserNoEnc(_context)
											, video_place
											, SPUtil.getInstance().getIsHaveBoosterItem(_context) ? "Y" : "N"
											, SPUtil.getInstance().getAndroidID(_context)
											, _ad_view_count
											, -1);
									call.enqueue(new CustomJsonHttpResponseHandler(_context, call.toString())
									{
										@Override
										public void onResponse(int responseCode, String message, JSONObject response)
										{
											try
											{
												if (responseCode != 0 && !FormatUtil.isNullorEmpty(message))
												{
													new Alert().showAlert(_context, message);
													return;
												}

												if (responseCode == 0)
												{
													// 1. 받아온 데이터(data > member) 셋팅
													JSONObject jsonData = JSONUtil.getJSONObject(response, "data");
													JSONObject member = JSONUtil.getJSONObject(jsonData, "member");
													SPUtil.getInstance().setUserInfo(_context, member);

													// 2. 티켓 포인트 처리 & 팝업
													int amount_ticket_ad = JSONUtil.getInteger(-1, "amount_ticket_ad", jsonData);
													double point_amount = JSONUtil.getDouble(jsonData, "point_amount", -1);

													if (SPUtil.getInstance().isAvailableBoard(_context)
															&& SPUtil.getInstance().getAdFullScreen(_context).equals("Y"))
													{
														Alert.toast(_context, 2, message);

														if (_onAdFullManagerListener != null)
														{
															_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
															_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
														}
													}
													else
													{
														Alert alert = new Alert();
														alert.setOnCloseListener(new InterfaceSet.OnCloseListener()
														{
															public void onClose(DialogInterface dialog, int which)
															{
																if (_onAdFullManagerListener != null)
																{
																	_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
																	_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
																}
															}
														});

														alert.showAlert(_context, message);
													}
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(Call<JsonObject> call, Throwable t)
										{
											Alert.toast(_context, 2, "네트워크 오류로 포인트 지급에 실패했습니다.\n잠시 후에 다시 시도해주세요.");
										}
									});
								}
							}

							// Reload after the view. Cauly itself stays subject to the two-minute
							// gate, so it may not be requested again right away.
							initAd(Constants.enum_ad.none);
						}

						@Override
						public void onLeaveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd)
						{
							// Leaving the ad cancels it, detaches the listener and runs the same
							// reward flow as closing. Since the slot is nulled here, a later
							// onClosedInterstitialAd returns early.
							if (_interstialCaulyAd != null)
							{
								_interstialCaulyAd.cancel();
								_interstialCaulyAd.setInterstialAdListener(null);
							}
							_interstialCaulyAd = null;

							final Constants.enum_ad place = Constants.enum_ad.cauly_full;
							// 중복 처리 방지
							if (!CommonUtil.checkDoubleTab()) {
								if (_onAdCompleteMissionListener != null){
									_onAdCompleteMissionListener.onAdClose();
								}
								else if (_onAdCompleteListener != null){
									_onAdCompleteListener.onAdClose();
								}
								else {
									final String video_place = Constants.enum_ad.cauly_full + "";

									_ad_view_count++;

									// Same request and response handling as the Wad dismissal
									// path, with the cauly_full label.
									Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad_point(
											SPUtil.getInstance().getUserNoEnc(_context)
											, video_place
											, SPUtil.getInstance().getIsHaveBoosterItem(_context) ? "Y" : "N"
											, SPUtil.getInstance().getAndroidID(_context)
											, _ad_view_count
											, -1);
									call.enqueue(new CustomJsonHttpResponseHandler(_context, call.toString())
									{
										@Override
										public void onResponse(int responseCode, String message, JSONObject response)
										{
											try
											{
												if (responseCode != 0 && !FormatUtil.isNullorEmpty(message))
												{
													new Alert().showAlert(_context, message);
													return;
												}

												if (responseCode == 0)
												{
													// 1. 받아온 데이터(data > member) 셋팅
													JSONObject jsonData = JSONUtil.getJSONObject(response, "data");
													JSONObject member = JSONUtil.getJSONObject(jsonData, "member");
													SPUtil.getInstance().setUserInfo(_context, member);

													// 2. 티켓 포인트 처리 & 팝업
													int amount_ticket_ad = JSONUtil.getInteger(-1, "amount_ticket_ad", jsonData);
													double point_amount = JSONUtil.getDouble(jsonData, "point_amount", -1);

													if (SPUtil.getInstance().isAvailableBoard(_context)
															&& SPUtil.getInstance().getAdFullScreen(_context).equals("Y"))
													{
														Alert.toast(_context, 2, message);

														if (_onAdFullManagerListener != null)
														{
															_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
															_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
														}
													}
													else
													{
														Alert alert = new Alert();
														alert.setOnCloseListener(new InterfaceSet.OnCloseListener()
														{
															public void onClose(DialogInterface dialog, int which)
															{
																if (_onAdFullManagerListener != null)
																{
																	_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
																	_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
																}
															}
														});

														alert.showAlert(_context, message);
													}
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(Call<JsonObject> call, Throwable t)
										{
											Alert.toast(_context, 2, "네트워크 오류로 포인트 지급에 실패했습니다.\n잠시 후에 다시 시도해주세요.");
										}
									});
								}
							}

							initAd(Constants.enum_ad.none);
						}
					});

					// With no activity no request is sent, yet the gate time has already been
					// updated.
					if (_activity != null) caulyInterstitial.requestInterstitialAd(_activity);
				}
			}

			boolean unity_full = UnityAds.isReady(placementVideoId);
			boolean unity_reward = UnityAds.isReady(placementRewardVideoId);


			// Counts one reload pass; this count feeds the special-popup interval in the sequence
			// method.
			if (failLoadAd == Constants.enum_ad.none) _ad_try_count++;
			String log_ad = "_txtAd initAd" +
					", _ad_try_count : " + _ad_try_count +
					", unity_ads : " + unity_ads +
					", google_full_screen : " + google_full_screen +
					", google_reward : " + google_reward +
					", failLoadAd : " + failLoadAd;
		}
		else
		{
			// A failed tag triggers no reload here, only a recount.
			canShowAdCount();
		}
	}

	// 광고 체크
	public void initAd_Only_Interstitial(final Constants.enum_ad failLoadAd)
	{
		// Lighter reload: there is no network check, no AdColony, Vungle or Cauly, only Wad and
		// MAX. Like initAd it resets the active text and advances _ad_try_count when failLoadAd is
		// none.
		JSONObject ad_obj = SPUtil.getInstance().getVoteAdInfo(_context);

		failLoadAd.toString();
		if (ad_obj != null) ad_obj.toString();

		if (failLoadAd == Constants.enum_ad.none)
		{
			if (_onAdFullManagerListener != null)
				_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

			int google_full_screen = JSONUtil.getInteger(0, "google_full_screen", ad_obj);
			int google_reward = JSONUtil.getInteger(1, "google_reward", ad_obj);
			int unity_ads = JSONUtil.getInteger(1, "unity_ads", ad_obj);

			// 전면 WAD
			if (_interstitialWad == null || (!_interstitialWad.isReady() && failLoadAd != Constants.enum_ad.wad_full))
				if (SPUtil.getInstance().getUseWadYn(_context).equals("Y"))
					createInterstitialWAD();

			boolean unity_full = UnityAds.isReady(placementVideoId);
			boolean unity_reward = UnityAds.isReady(placementRewardVideoId);

			// Same keep-if-ready rule as in initAd.
			createMaxReward();

			if (failLoadAd == Constants.enum_ad.none) _ad_try_count++;
			String log_ad = "_txtAd initAd" +
					", _ad_try_count : " + _ad_try_count +
					", unity_ads : " + unity_ads +
					", google_full_screen : " + google_full_screen +
					", google_reward : " + google_reward +
					", failLoadAd : " + failLoadAd;
		}
		else
		{
			// Any tag other than none only recounts, as in initAd.
			canShowAdCount();
		}
	}

	/**
	 * 시작하기 & 보상형 광고 - 전면 광고, 시청, 특별보상
	 * Ad_AutoViewer 를 사용
	 * */
	public boolean initAd_Only_Interstitial_Sequence(boolean is_first, Constants.enum_ad_type in_enum_ad_type){
		// Returns false when offline or when a first call finds nothing to show. Otherwise it
		// returns true, including when the special popup is shown instead of an ad.
		if (!CommonUtil.isNetworkOn(_context)) {
			return false;
		}

		if (_ad_AutoViewer == null){
			_ad_AutoViewer = Ad_AutoViewer.getInstance_AutoViewer();
		}

		// Every call replaces the auto-viewer's listener with one whose callbacks do nothing,
		// dropping any listener set before.
		if (_ad_AutoViewer._onAdAutoViewListener != null){
			_ad_AutoViewer._onAdAutoViewListener = null;
		}

		_ad_AutoViewer._onAdAutoViewListener = new InterfaceSet.OnAdAutoViewListener() {
			@Override
			public void onLoadCompleteAndInitViewAddCount(Ad_base ad_base) {
			}

			@Override
			public void onShowAndClose(String ad_name) {
			}
		};

		if (is_first){
			// The interval from preferences is used as a modulus, so it must not be zero.
			int show_term_ad = SPUtil.getInstance().getRepeatPpomkkiAd(_context);

			int can_ad_count = canShowAdCount();

			// 정해진 주기마다 특별 광고 팝업
			if (_ad_try_count % show_term_ad == show_term_ad - 1 && !_activity.isFinishing()){
				_ad_try_count++;


				AlertAdSpecial AlertAdSpecial = new AlertAdSpecial();
				AlertAdSpecial.setOnCloseListener(new InterfaceSet.OnCloseListener() {
					@Override
					public void onClose(DialogInterface dialog, int which) {
						if (_onAdFullManagerListener != null) {
							JSONObject member = SPUtil.getInstance().getUserInfo(_context);
							// When the special popup closes, the listener gets the stored user
							// info with -1 for both amounts.
							_onAdFullManagerListener.setVotePointSync(member, -1, -1);
						}
					}
				});
				AlertAdSpecial.showAdSpecial(_activity);
				// Returns without polling any queued ad.
				return true;
			}
		}

		// 보여줄 광고가 없으면 true
		boolean init_ad_success = true;
		// init_ad_success starts true, so a non-first call, or a first call with nothing
		// countable, goes straight to the toast-or-refill branch.
		if (is_first && canShowAdCount() > 0){
			boolean result_showAd = false;
			Ad_base ad_base = null;
			while(true){
				// Order of picking: the queue that matches the requested type comes first.
				// Example: a full request with an empty full queue and one reward ad gets that
				// reward ad through the parity step, whichever order the parity picks.
				try_count++;
				ad_base = null;

				// 1순위
				if (in_enum_ad_type == Constants.enum_ad_type.full && _ad_base_queue.size() > 0)
					ad_base = _ad_base_queue.poll();

				// 2순위
				if (in_enum_ad_type == Constants.enum_ad_type.reward)
					if (ad_base == null)
						if (_ad_base_reward_queue.size() > 0)
							ad_base = _ad_base_reward_queue.poll();

				// 여기다 조합
				if (try_count%2 == 0){
					// 짝수면 full -> reward
					if (ad_base == null)
						if (_ad_base_queue.size() > 0)
							ad_base = _ad_base_queue.poll();
					if (ad_base == null)
						if (_ad_base_reward_queue.size() > 0)
							ad_base = _ad_base_reward_queue.poll();
				}
				else {
					// 홀수면 reward -> full
					if (ad_base == null)
						if (_ad_base_reward_queue.size() > 0)
							ad_base = _ad_base_reward_queue.poll();
					if (ad_base == null)
						if (_ad_base_queue.size() > 0)
							ad_base = _ad_base_queue.poll();
				}

				// Both queues empty ends the loop with ad_base null.
				if (ad_base == null) break;
				// The polled ad is removed whether or not showAd succeeds. A failed ad is
				// discarded and the loop tries the next one.
				result_showAd = ad_base.showAd();

				// Each show attempt also advances the shared try count, which shifts when the next
				// special popup falls.
				_ad_try_count++;
				String log_debug = "result_showAd : " + result_showAd + ", ad_base : " + ad_base._enum_ad;

				if (result_showAd) {
					// If this was the last countable ad, all sequences are refilled at once.
					if (canShowAdCount() == 0)
						_ad_AutoViewer.initSequenceAll(_context, _activity, in_enum_ad_type);
					break;
				}
			}

			// True only when the loop ended without an ad and nothing is left to count. If the
			// queues ran dry while SDK slots still count (IS_VIEW_SEQ_AD false), it stays false
			// and the method returns true without a toast.
			init_ad_success = ad_base == null && canShowAdCount() == 0;
		}

		if (init_ad_success){
			if (is_first)
			{
				// A first call with nothing to show gets a toast and false; no refill is started
				// on this path.
				Alert.toast(_context
						, 2
						, "현재 참여 가능한 광고가 없습니다.\n광고를 재수신하겠습니다.\n잠시 후에 다시 시도해주세요.");
				return false;
			}
			else
			{
				// A non-first call always resets the active text and refills every sequence.
				InterfaceSet.OnAdFullManagerListener onAdFullManagerListener = _onAdFullManagerListener;
				if (onAdFullManagerListener != null) _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
				_ad_AutoViewer.initSequenceAll(_context, _activity, in_enum_ad_type);
			}
		}

		return true;
	}

	// 광고 완료 리스너
	public void setOnAdCompleteListener(InterfaceSet.OnAdCompleteListener onAdCompleteListener) {
		// Passing null sends later closes to the mission listener if set, else to the server
		// report.
		_onAdCompleteListener = null;
		_onAdCompleteListener = onAdCompleteListener;
	}

	// 광고 완료 리스너 (미션)
	public void setOnAdCompleteMissionListener(InterfaceSet.OnAdCompleteListener onAdCompleteMissionListener) {
		// While set, this listener takes precedence over _onAdCompleteListener in every close
		// path.
		_onAdCompleteMissionListener = null;
		_onAdCompleteMissionListener = onAdCompleteMissionListener;
	}

	/**
	 * unity advertisement 리스너
	 */
	public class UnityAdsListener implements IUnityAdsListener {
		@Override
		public void onUnityAdsReady(String placementId) {
			// Any placement other than placementVideoId is tagged as reward.
			if (placementId.equals(placementVideoId)) _ad_queue.offer(Constants.enum_ad.unityAds_full);
			else _ad_queue.offer(Constants.enum_ad.unityAds_reward);

			if (_onAdFullManagerListener != null) {
				if (placementId.equals(placementVideoId)) _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.unityAds_full, true);
				else _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.unityAds_reward, true);
			}
		}

		@Override
		public void onUnityAdsStart(String placementId) {
		}

		@Override
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
			// COMPLETED and SKIPPED run the same handling, so a skipped Unity ad is also reported
			// as a view. ERROR only retries.
			if (result.equals(UnityAds.FinishState.COMPLETED)) {
				String version = null;
				// version is the placement label sent to the server, unityAds_full or
				// unityAds_reward.
				if (placementId.equals(placementVideoId))
				{
					version = Constants.enum_ad.unityAds_full + "";
				}
				else{
					version = Constants.enum_ad.unityAds_reward + "";
				}

				// 중복 처리 방지
				if (!CommonUtil.checkDoubleTab()) {
					if (_onAdCompleteMissionListener != null){
						_onAdCompleteMissionListener.onAdClose();
					}
					else if (_onAdCompleteListener != null){
						_onAdCompleteListener.onAdClose();
					}
					else {
						_ad_view_count++;

						final String video_place = version;
						// Same request and response handling as the Wad dismissal path, with the
						// Unity placement label.
						Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad_point(
								SPUtil.getInstance().getUserNoEnc(_context)
								, video_place
								, SPUtil.getInstance().getIsHaveBoosterItem(_context) ? "Y" : "N"
								, SPUtil.getInstance().getAndroidID(_context)
								, _ad_view_count
								, -1);
						call.enqueue(new CustomJsonHttpResponseHandler(_context, call.toString())
						{
							@Override
							public void onResponse(int responseCode, String message, JSONObject response)
							{
								try
								{
									if (responseCode != 0 && !FormatUtil.isNullorEmpty(message))
									{
										new Alert().showAlert(_context, message);
										return;
									}

									if (responseCode == 0)
									{
										// 1. 받아온 데이터(data > member) 셋팅
										JSONObject jsonData = JSONUtil.getJSONObject(response, "data");
										JSONObject member = JSONUtil.getJSONObject(jsonData, "member");
										SPUtil.getInstance().setUserInfo(_context, member);

										// 2. 티켓 포인트 처리 & 팝업
										int amount_ticket_ad = JSONUtil.getInteger(-1, "amount_ticket_ad", jsonData);
										double point_amount = JSONUtil.getDouble(jsonData, "point_amount", -1);

										if (SPUtil.getInstance().isAvailableBoard(_context)
												&& SPUtil.getInstance().getAdFullScreen(_context).equals("Y"))
										{
											Alert.toast(_context, 2, message);

											if (_onAdFullManagerListener != null)
											{
												_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
												_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
											}
										}
										else
										{
											Alert alert = new Alert();
											alert.setOnCloseListener(new InterfaceSet.OnCloseListener()
											{
												public void onClose(DialogInterface dialog, int which)
												{
													if (_onAdFullManagerListener != null)
													{
														_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
														_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
													}
												}
											});

											alert.showAlert(_context, message);
										}
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Call<JsonObject> call, Throwable t)
							{
								Alert.toast(_context, 2, "네트워크 오류로 포인트 지급에 실패했습니다.\n잠시 후에 다시 시도해주세요.");
							}
						});
					}
				}
				// Reloads after the view whether or not the double-tap guard blocked handling.
				initAd(Constants.enum_ad.none);
			} else if (result.equals(UnityAds.FinishState.SKIPPED)) {
				String version = null;
				if (placementId.equals(placementVideoId))
				{
					version = Constants.enum_ad.unityAds_full + "";
				}
				else{
					version = Constants.enum_ad.unityAds_reward + "";
				}

				// 중복 처리 방지
				if (!CommonUtil.checkDoubleTab()) {
					if (_onAdCompleteMissionListener != null){
						_onAdCompleteMissionListener.onAdClose();
					}
					else if (_onAdCompleteListener != null){
						_onAdCompleteListener.onAdClose();
					}
					else {
						_ad_view_count++;

						final String video_place = version;
						// Same request and response handling as in the completed branch.
						Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad_point(
								SPUtil.getInstance().getUserNoEnc(_context)
								, video_place
								, SPUtil.getInstance().getIsHaveBoosterItem(_context) ? "Y" : "N"
								, SPUtil.getInstance().getAndroidID(_context)
								, _ad_view_count
								, -1);
						call.enqueue(new CustomJsonHttpResponseHandler(_context, call.toString())
						{
							@Override
							public void onResponse(int responseCode, String message, JSONObject response)
							{
								try
								{
									if (responseCode != 0 && !FormatUtil.isNullorEmpty(message))
									{
										new Alert().showAlert(_context, message);
										return;
									}

									if (responseCode == 0)
									{
										// 1. 받아온 데이터(data > member) 셋팅
										JSONObject jsonData = JSONUtil.getJSONObject(response, "data");
										JSONObject member = JSONUtil.getJSONObject(jsonData, "member");
										SPUtil.getInstance().setUserInfo(_context, member);

										// 2. 티켓 포인트 처리 & 팝업
										int amount_ticket_ad = JSONUtil.getInteger(-1, "amount_ticket_ad", jsonData);
										double point_amount = JSONUtil.getDouble(jsonData, "point_amount", -1);

										if (SPUtil.getInstance().isAvailableBoard(_context)
												&& SPUtil.getInstance().getAdFullScreen(_context).equals("Y"))
										{
											Alert.toast(_context, 2, message);

											if (_onAdFullManagerListener != null)
											{
												_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
												_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
											}
										}
										else
										{
											Alert alert = new Alert();
											alert.setOnCloseListener(new InterfaceSet.OnCloseListener()
											{
												public void onClose(DialogInterface dialog, int which)
												{
													if (_onAdFullManagerListener != null)
													{
														_onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
														_onAdFullManagerListener.setVotePointSync(member, amount_ticket_ad, point_amount);
													}
												}
											});

											alert.showAlert(_context, message);
										}
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Call<JsonObject> call, Throwable t)
							{
								Alert.toast(_context, 2, "네트워크 오류로 포인트 지급에 실패했습니다.\n잠시 후에 다시 시도해주세요.");
							}
						});
					}
				}

				// Reload after a skipped view, as after a completed one.
				initAd(Constants.enum_ad.none);
			} else if (result.equals(UnityAds.FinishState.ERROR)) {
				// Passes the failing tag, so initAd skips the reload branch. It only re-requests
				// AdColony and recounts.
				if (placementId.equals(placementVideoId)) initAd(Constants.enum_ad.unityAds_full);
				else initAd(Constants.enum_ad.unityAds_reward);
			}
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			// Unity errors are not acted on.
			error.toString();
		}
	}
}
