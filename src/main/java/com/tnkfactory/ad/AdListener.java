package com.tnkfactory.ad;

import android.util.Log;

/**
 * 광고 상품의 다양한 이벤트에 대한 알림을 받기 위한 핸들러. <br/>
 * 별도로 작성되지 않은 이벤트 메소드의 기본 동작은 로그 출력임.
 */
public abstract class AdListener {

	/**
	 * 광고 상품 로드 시 호출됨.
	 */
	public abstract void onLoad();

	/**
	 * 광고 상품 로드 또는 노출 시 에러가 발생한 경우 호출됨.
	 * 
	 * @param adItem 에러가 발생한 AdItem
	 * @param error 각 상황에 해당하는 에러코드
	 */
	public void onError(AdItem adItem, AdError error) {
		// Builds "<placementId> onError : <text>". adItem must be non-null, and a null error
		// throws at the switch.
		StringBuilder sb = new StringBuilder();
		sb.append(adItem.getPlacementId()).append(" onError : ");
		// An error value without a case here logs only the prefix.
		switch (error) {
			case NO_ERROR: sb.append("Success."); break;
			case FAIL_NO_AD: sb.append("No ad available."); break;
			case FAIL_NO_IMAGE: sb.append("Ad creative not available."); break;
			case FAIL_LATE_ARRIVAL: sb.append("Ad arrived too late."); break;
			case FAIL_SHORT_REQUEST_TIME: sb.append("Ad requested too frequently."); break;
			case FAIL_CALL_BEFORE_LOAD: sb.append("Ad show called before ad is loaded."); break;
			case FAIL_BUILD_AD_LAYOUT: sb.append("Cannot build ad layout."); break;
			case FAIL_IN_LOADING_OR_SHOWING: sb.append("Ad load called while in loading or showing state."); break;
			case FAIL_AD_IS_SHOWING: sb.append("Ad show called while ad is showing"); break;
			case FAIL_TOO_SMALL_SIZE: sb.append("Height of banner is too small(<50dp)."); break;
			case FAIL_FOOTER_TOO_SMALL_SIZE: sb.append("Height of banner is too small(<100dp)."); break;
			case FAIL_INVALID_PUBLISHER_ID: sb.append("Placement ID is not specified."); break;
			case FAIL_INCORRECT_PLACEMENT: sb.append("Publisher Id or Placement Id is not registered."); break;
			case FAIL_SCREEN_ORIENTATION: sb.append("Ad orientation is not matched with screen."); break;
			case FAIL_UNINITIALIZED_OBJECT: sb.append("AdItem is not initialized or destroyed."); break;
			case FAIL_TEST_DEVICE_NOT_REGISTERED: sb.append("Test device not registered."); break;
			case FAIL_CONTEXT_IS_FINISHING: sb.append("Trying to display using finished Activity."); break;
			case FAIL_SYSTEM: sb.append("System error."); break;
		}
		
		// By default the error is only written as a debug log under tag "TNK_AD". Override this
		// method to react to errors.
		Log.d("TNK_AD", sb.toString());
	}

	/**
	 * 광고 상품이 노출된 시점에 호출됨.
	 * 
	 * @param adItem 노출된 AdItem
	 */
	public void onShow(AdItem adItem) {
		// adItem must be non-null here and in the other default handlers.
		Log.d("TNK_AD", adItem.getPlacementId() + " onShow");
	}

	/**
	 * 사용자가 배너를 클릭하는 시점에 호출된다. <br/>
	 * 
	 * @param adItem 클릭된 AdItem
	 */
	public void onClick(AdItem adItem) {
		Log.d("TNK_AD", adItem.getPlacementId() + " onClick");
	}

	/**
	 * 동영상 재생 완료와 관련해 호출된다.
	 * 
	 * @param adItem 동영상 광고
	 */
	public void onVideoCompletion(AdItem adItem, int second) {
		// second is logged exactly as received.
		Log.d("TNK_AD", adItem.getPlacementId() + " onVideoCompletion : " + second);
	}

	/**
	 * 전면 광고가 닫힌 경우 호출된다.
	 *
	 * @param adItem 닫힌 전면 광고
	 */
	public void onClose(InterstitialAdItem adItem, int code) {
		// code is logged as given; this class gives it no meaning.
		Log.d("TNK_AD", adItem.getPlacementId() + " onClose : " + code);
	}
}
