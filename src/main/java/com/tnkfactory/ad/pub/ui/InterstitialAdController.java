/*
 * Controls one interstitial ad through an integer state: 0 after errors or close, 2 once a load
 * succeeds and 3 while shown, with 1 treated like 0 by show. InterstitialLoadCallback receives the
 * fetch result, stores the response, and reports onLoad or an error. show attaches an
 * AdFrameLayout to the Activity's WindowManager. A posted task then sizes and adds a
 * BackHandlingView wired to InterstitialEventHandler, whose onClose resets the state and drops the
 * response. Failures reset the state and report an AdError through notifyError.
 */
package com.tnkfactory.ad.pub.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tnkfactory.ad.AdError;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.AdListener;
import com.tnkfactory.ad.InterstitialAdItem;
import com.tnkfactory.ad.Logger;
import com.tnkfactory.ad.pub.AdResponse;
import com.tnkfactory.ad.pub.fetch.FontCallback;

import kotlin.ExceptionsKt;

public final class InterstitialAdController extends InterstitialBase {
    public final InterstitialAdItem ad;

    public static final class InterstitialLoadCallback extends FontCallback {
        public final InterstitialAdController owner;

        public InterstitialLoadCallback(InterstitialAdController owner) {
            this.owner = owner;
        }

        @Override
        public final void onError(Throwable th) {
            InterstitialAdController interstitialAds = this.owner;

            // Resetting to 0 first means a show attempt before reloading reports
            // FAIL_SHOW_BEFORE_LOAD.
            interstitialAds.state = 0;
            Logger.e(ExceptionsKt.a("error #2102 : ").append(th.toString()).toString());

            // notify 함수를 호출한다.
            InterstitialAdItem interstitialAds2 = interstitialAds.ad;
            AdError fail = AdError.FAIL_SYSTEM;
            interstitialAds.notifyError(interstitialAds2, fail);
        }

        @Override
        public final void onResult(Object response) {
            AdResponse response2 = (AdResponse) response;
            final InterstitialAdController interstitialAds = this.owner;
            interstitialAds.response = response2;
            // A null response reports FAIL_NO_AD; a response flagged with an error reports its own
            // error.
            if (response2 != null && !response2.hasError) {
                // State 2 lets a later show proceed.
                interstitialAds.state = 2;
                AdListener adListener = interstitialAds.listener;
                if (adListener != null) {
                    adListener.onLoad();
                }
            } else {
                interstitialAds.state = 0;
                AdError error;
                if (response2 == null) {
                    error = AdError.FAIL_NO_AD;
                } else {
                    error = response2.getError();
                }
                interstitialAds.notifyError(interstitialAds.ad, error);
            }
        }
    }

    public InterstitialAdController(AdItem adItem, String str) {
        super(str);
        this.ad = (InterstitialAdItem) adItem;
    }

    public final void show(Context context) {
        AdError adError;
        final int i = this.state;
        // 3 means already showing and 0 or 1 means not loaded; any other value proceeds and is set
        // to 3 at once, so a second call reports FAIL_DUP_SHOW.
        if (i == 3) {
            adError = AdError.FAIL_DUP_SHOW;
        } else if (i == 0 || i == 1) {
            adError = AdError.FAIL_SHOW_BEFORE_LOAD;
        } else {
            this.state = 3;

            // 레이아웃을 생성한다.
            final AdFrameLayout adFrameLayout2 = new AdFrameLayout(context);
            // Outside full-screen mode, the status bar height is stored as topInset, which
            // getViewSize subtracts from the frame height; a 2340 px tall frame with a 63 px bar
            // leaves 2277 px for the ad.
            boolean fullScreen = AdBannerLayout.fullScreen;
            WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams(-1, -1);
            layoutParams2.type = 2;
            layoutParams2.format = -3;
            if (fullScreen) {
                layoutParams2.flags = 66816;
            } else {
                layoutParams2.flags = 65792;
                Resources resources = adFrameLayout2.getContext().getResources();
                int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (identifier > 0) {
                    adFrameLayout2.topInset = resources.getDimensionPixelSize(identifier);
                }
            }
            adFrameLayout2.setFitsSystemWindows(true);

            adFrameLayout2.setBackgroundColor(-1610612736);
            // Clicks on the frame itself go to a ClickDismissListener.
            ClickDismissListener clickListener = new ClickDismissListener();
            adFrameLayout2.setOnClickListener(clickListener);
            boolean added = true;
            // The window is attached only for an Activity context that is not finishing; any other
            // context, a missing WindowManager, or an addView exception leaves added false.
            if ((adFrameLayout2.getContext() instanceof Activity) && !((Activity) adFrameLayout2.getContext()).isFinishing()) {

                // WindowManager에 모달을 만들어 붙인다.
                WindowManager windowManager = (WindowManager) adFrameLayout2.getContext().getSystemService("window");
                if (windowManager != null) {
                    try {
                        windowManager.addView(adFrameLayout2, layoutParams2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        added = false;
                    }
                } else {
                    added = false;
                }
            } else {
                added = false;
            }

            // added is true only for an Activity context, so this cast cannot fail; the second
            // finishing check catches an Activity that started finishing after the view was added.
            if (added && !((Activity) context).isFinishing()) {
                // 모달안에 BackHandlingView를 넣는다.
                // 마더가 아닌 태블릿에서는 중앙정렬해야 하므로 별도의 레이아웃을 추가한다.
                adFrameLayout2.post(new Runnable() {
                    @Override
                    public final void run() {
                        final InterstitialAdController interstitialAds = InterstitialAdController.this;
                        AdFrameLayout frame = adFrameLayout2;
                        Context context = frame.getContext();
                        // The size is read inside the posted task after addView, not at
                        // construction when width and height are still zero. On a tablet frame of
                        // 1600 by 2560 with no inset, the portrait branch gives width min(1280,
                        // 1600) = 1280 and height 1280 × 1.9 = 2432.
                        int[] viewSize = frame.getViewSize();
                        int width = viewSize[0];
                        int height = viewSize[1];
                        AdResponse adResponse = interstitialAds.response;
                        BackHandlingView backHandlingView = null;

                        try {
                            System.currentTimeMillis();
                            backHandlingView = new BackHandlingView(context, width, height, adResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A constructor exception and an instance that reports itself
                        // uninitialized both take the removal path below.
                        if (backHandlingView != null && backHandlingView.initialized) {

                            // 이벤트 전달을 위한 리스너 등록
                            backHandlingView.listener = new InterstitialEventHandler(interstitialAds);
                            backHandlingView.extraParams = interstitialAds.extraParams;

                            // 레이아웃에 백핸들링 뷰를 붙인다.
                            if (frame.tabletLayout) {
                                // 태블릿에서는 레이아웃 생성하여 중앙정렬한다.
                                int[] viewSize2 = frame.getViewSize();
                                // Tablets get an inner FrameLayout fixed at the getViewSize
                                // dimensions and placed by gravity within the frame, with the ad
                                // view inside it; phones add the ad view straight to the frame.
                                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(viewSize2[0], viewSize2[1]);
                                layoutParams3.gravity = 17;
                                FrameLayout frameLayout = new FrameLayout(frame.getContext());
                                frameLayout.setLayoutParams(layoutParams3);
                                frame.addView(frameLayout);
                                frameLayout.addView(backHandlingView);
                            } else {
                                frame.addView(backHandlingView);
                            }
                            // 포커스를 요청한다.
                            backHandlingView.requestAdFocus();
                            // A positive closeDelaySeconds schedules a DismissRunnable on the
                            // view's handler after that many seconds converted to milliseconds, so
                            // 5 gives 5000 ms; the runnable is kept on the view as pendingDismiss.
                            long delay = backHandlingView.adData.closeDelaySeconds;
                            if (delay > 0) {
                                DismissRunnable dismissRunnable = new DismissRunnable(backHandlingView);
                                backHandlingView.pendingDismiss = dismissRunnable;
                                backHandlingView.handler.postDelayed(dismissRunnable, delay * 1000);
                            }

                            // 단위 ID 기준으로 시간을 기록한다.
                            PrefsHelper.getInstance(context).saveTimestamp(interstitialAds.unitId);

                        } else {
                            // Frame에 붙은 모달 윈도우를 제거한다.
                            frame.removeFromWindow();

                            // 상태를 변경한다.
                            interstitialAds.state = 0;

                            // 참조를 제거한다.
                            AdResponse adResponse2 = interstitialAds.response;
                            // Clearing the cache map and nulling the response releases the loaded
                            // data, so the ad must be loaded again before another show.
                            if (adResponse2 != null) {
                                adResponse2.cacheMap.clear();
                                interstitialAds.response = null;
                            }

                            AdError adError = AdError.FAIL_AD_FRAME;
                            interstitialAds.notifyError(interstitialAds.ad, adError);

                        }
                    }
                });
            } else {
                // Returning to 2 keeps the loaded ad showable once a live Activity is available.
                this.state = 2;
                notifyError(this.ad, AdError.FAIL_FINISHED_ACTIVITY);
            }
            return;
        }
        // Reached only for the state errors found in the first two branches.
        notifyError(this.ad, adError);
    }
}
