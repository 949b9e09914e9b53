/*
 * Builds an ad banner view from an AdResponse. The constructor gets an AdBanner content view from
 * BannerBuilder, picks entry and exit animations, and binds the view to the response: images, the
 * web view, video, YouTube, rating and text are each placed into views looked up by key. It then
 * shares one BannerHandler with the content view and with every AdWebView and MraidView inside it.
 * Once attached, the banner registers layout and scroll listeners and posts a 100 ms visibility
 * check that can call startAnimations, which records startTime, starts the LoadTask and runs slide
 * and emphasis animations. Handler messages lead to stopAnimations, openUrl or event reports, and
 * the initialized flag turns the handler off both when building fails and after stopAnimations.
 */
package com.tnkfactory.ad.pub.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tnkfactory.ad.Logger;
import com.tnkfactory.ad.pub.AdBanner;
import com.tnkfactory.ad.pub.AdBannerTask;
import com.tnkfactory.ad.pub.AdResponse;
import com.tnkfactory.ad.pub.ToggleAdView;
import com.tnkfactory.ad.pub.VideoProgressView;
import com.tnkfactory.ad.pub.fetch.EventSender;
import com.tnkfactory.ad.pub.fetch.LoadTask;
import com.tnkfactory.ad.pub.fetch.UrlPinger;
import com.tnkfactory.ad.pub.mraid.MraidView;
import com.tnkfactory.ad.pub.PlayerController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public abstract class AdBannerLayout extends RelativeLayout {

    /**
     * View change animation's definitions.
     */
    public Animation inAnimation = null;
    /**
     * Exit animation from AnimUtils.createExitAnimation for the same animNo as inAnimation;
     * inAnimation stays null for animNo 1 or any value outside 2..9, and requestAdFocus then goes
     * straight to onReady.
     */
    public Animation exitAnimation = null;

    /**
     * Receives onClicked, onShown and onShowResult; it may be null, and every call site checks it
     * first.
     */
    public InterstitialEvents listener = null;

    /**
     * Assigned only after BannerBuilder succeeds, so it stays null when the constructor returns
     * early on a failed or throwing build.
     */
    public AdResponse adData = null;

    /**
     * Created at the end of the constructor and shared with contentView and every embedded
     * AdWebView and MraidView, so their messages all reach BannerHandler.handleMessage on the
     * thread that built this layout.
     */
    public BannerHandler handler = null;

    /**
     * 미디어 광고 자동재생 여부
     */
    public boolean mediaAutoPlay = false;

    /**
     * Zero until startAnimations first runs; it makes the LoadTask start at most once and makes
     * openUrl reject clicks made before the ad has been shown.
     */
    public long startTime = 0;

    /**
     * The built AdBanner and the only child added here; it supplies the key lookup, viewPositions,
     * slideViews and animatedViews used below.
     */
    public AdBanner contentView = null;

    /**
     * Extra values passed into click URL placeholders and event reports; nothing in this class
     * assigns it.
     */
    public HashMap extraParams = null;

    /**
     * True only after a successful build; BannerHandler drops every message while it is false, and
     * stopAnimations resets it, so no message is handled after the first stop.
     */
    public boolean initialized = false;

    public LayoutListener layoutListener = null;
    /**
     * Both fields are non-null only while registered on the view tree observer; removeListeners
     * clears them, and the visibility check in onAttachedToWindow reads that as "already started".
     */
    public ScrollListener scrollListener = null;

    /**
     * Guards the creativeView tracking URLs so they are sent at most once per instance, even if
     * the layout is attached again.
     */
    private boolean creativeViewTracked = false;

    /**
     * If BannerBuilder returns null or throws, the constructor returns with initialized false and
     * adData, the animations and handler all left null; all binding below happens only after a
     * successful build.
     */
    public AdBannerLayout(Context context, int width, int height, AdResponse adResponse, boolean fullWidthFlag) {
        super(context);

        try {
            contentView = BannerBuilder.build(context, width, height, adResponse.layoutData, adResponse.layoutType, adResponse.layoutOption, adResponse);

            if (contentView == null) {
                initialized = false;
                return;
            } else {
                initialized = true;
            }

            addView(contentView);
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
            return;
        }

        this.adData = adResponse;

        Animation inAnim;
        // An animationType of 0 means random: currentTimeMillis % 9 gives 0..8, and adding 1 gives
        // 1..9; for example, a time ending in 1237 gives 1237 % 9 = 4, so animNo is 5, a slide in
        // from the left.
        int animNo = adResponse.animationType;
        if (animNo == 0) {
            animNo = (int) (System.currentTimeMillis() % 9) + 1;
        }

        inAnim = null;
        // Cases 2 to 6 last 200 ms. Case 7 spins twice while scaling up from zero over 500 ms, and
        // cases 8 and 9 scale in from 0.2x or 2x while fading in over 300 ms. Animation 1 and
        // unlisted numbers leave inAnim null.
        switch (animNo) {
            case 2: { // 서서히 나타남
                AlphaAnimation anim = new AlphaAnimation(0, 1);
                anim.setDuration(200);
                inAnim = anim;
                break;
            }
            case 3: { // 밑에서 위로
                // RELATIVE_TO_PARENT values are fractions of the parent size, so a fromY of 1
                // starts one full parent height below and slides up to the resting place at 0.
                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
                anim.setDuration(200);
                inAnim = anim;
                break;
            }
            case 4: { // 위에서 아래로
                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
                anim.setDuration(200);
                inAnim = anim;
                break;
            }
            case 5: { // 왼쪽에서 오른쪽
                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
                anim.setDuration(200);
                inAnim = anim;
                break;
            }
            case 6: { // 오른쪽에서 왼쪽
                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
                anim.setDuration(200);
                inAnim = anim;
                break;
            }
            case 7: { // 회전하며 커짐
                RotateAnimation arrowAnim = new RotateAnimation(0.0f, 360.0f * 2, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                ScaleAnimation balloonAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                // Passing false lets each child keep its own interpolator; setDuration on the set
                // is applied to both children, so the spin and the scale finish together.
                AnimationSet anim = new AnimationSet(false);
                anim.addAnimation(arrowAnim);
                anim.addAnimation(balloonAnim);
                anim.setDuration(500);
                inAnim = anim;
                break;
            }
            case 8: { // 작게나타남
                ScaleAnimation arrowAnim = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                AlphaAnimation balloonAnim = new AlphaAnimation(0, 1.0f);
                AnimationSet anim = new AnimationSet(false);
                anim.addAnimation(arrowAnim);
                anim.addAnimation(balloonAnim);
                anim.setDuration(300);
                inAnim = anim;
                break;
            }
            case 9: { // 크게 나타남
                ScaleAnimation arrowAnim = new ScaleAnimation(2f, 1.0f, 2f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                AlphaAnimation balloonAnim = new AlphaAnimation(0, 1.0f);
                AnimationSet anim = new AnimationSet(false);
                anim.addAnimation(arrowAnim);
                anim.addAnimation(balloonAnim);
                anim.setDuration(300);
                inAnim = anim;
                break;
            }
        }

        Animation exitAnim = AnimUtils.createExitAnimation(animNo);

        this.inAnimation = inAnim;
        this.exitAnimation = exitAnim;

        // Each image entry is bound by key: an ImageView gets firstImage as its content, while any
        // other view gets a background built from firstImage and, if present, secondImage; keys
        // with no matching view are skipped.
        HashMap bitmaps = adResponse.images;
        for (String key : (Set<String>) bitmaps.keySet()) {
            BannerImages bimages = (BannerImages) bitmaps.get(key);
            if (bimages != null) {
                View view = contentView.findViewByKey(key);
                if (view instanceof ImageView) {
                    Bitmap bitmap = bimages.firstImage;
                    if (bitmap != null) {
                        ImageView iview = (ImageView) view;

                        // MATRIX acts as a request to pick a scale type here. Example: a 300x100
                        // view gives vratio 3; a 400x100 bitmap (bratio 4) gets CENTER_CROP, and a
                        // 200x100 bitmap (bratio 2) gets FIT_CENTER. The ratio uses layout params,
                        // so it is meaningful only when they hold explicit pixel sizes.
                        if (iview.getScaleType() == ImageView.ScaleType.MATRIX) {
                            double bratio = (double) bitmap.getWidth() / (double) bitmap.getHeight();
                            double vratio = (double) iview.getLayoutParams().width / (double) iview.getLayoutParams().height;

                            ImageView.ScaleType st;
                            // For wide views a wider-than-view bitmap is cropped; for square or
                            // tall views the choice flips, so a wider bitmap is fitted and a
                            // narrower one is cropped.
                            if (vratio > 1) {
                                if (bratio > vratio) {
                                    st = ImageView.ScaleType.CENTER_CROP;
                                } else {
                                    st = ImageView.ScaleType.FIT_CENTER;
                                }
                            } else {
                                if (bratio > vratio) {
                                    st = ImageView.ScaleType.FIT_CENTER;
                                } else {
                                    st = ImageView.ScaleType.CENTER_CROP;
                                }
                            }

                            iview.setScaleType(st);
                        }

                        iview.setImageBitmap(bitmap);

                        // For this one key, neighbouring views listed in leftViews, rightViews,
                        // topViews and bottomViews take the colour of the matching image edge,
                        // read with edge indices 2, 3, 0 and 1; listed keys with no view are
                        // skipped.
                        if (DecryptCache.decrypt("c77c089be85694").equals(key)) {
                            // 이미지 가장자리 색상으로 주변 뷰의 배경색을 맞춤
                            int color;

                            ArrayList ids;

                            ids = contentView.leftViews;
                            if (ids != null && ids.size() > 0) {
                                color = LayoutChecker.getEdgeColor(bitmap, 2);
                                for (String childKey : (Iterable<String>) ids) {
                                    View childView = contentView.findViewByKey(childKey);
                                    if (childView != null) {
                                        childView.setBackgroundColor(color);
                                    }
                                }
                            }

                            ids = contentView.rightViews;
                            if (ids != null && ids.size() > 0) {
                                color = LayoutChecker.getEdgeColor(bitmap, 3);
                                for (String childKey : (Iterable<String>) ids) {
                                    View childView = contentView.findViewByKey(childKey);
                                    if (childView != null) {
                                        childView.setBackgroundColor(color);
                                    }
                                }
                            }

                            ids = contentView.topViews;
                            if (ids != null && ids.size() > 0) {
                                color = LayoutChecker.getEdgeColor(bitmap, 0);
                                for (String childKey : (Iterable<String>) ids) {
                                    View childView = contentView.findViewByKey(childKey);
                                    if (childView != null) {
                                        childView.setBackgroundColor(color);
                                    }
                                }
                            }

                            ids = contentView.bottomViews;
                            if (ids != null && ids.size() > 0) {
                                color = LayoutChecker.getEdgeColor(bitmap, 1);
                                for (String childKey : (Iterable<String>) ids) {
                                    View childView = contentView.findViewByKey(childKey);
                                    if (childView != null) {
                                        childView.setBackgroundColor(color);
                                    }
                                }
                            }
                        }
                    }
                } else if (view != null) {
                    // For non-image views the bitmaps become backgrounds. With a secondImage, a
                    // StateListDrawable shows it when checked for a ToggleButton or when pressed
                    // for other views. The empty state set is added last because StateListDrawable
                    // uses the first state that matches.
                    Resources r = view.getContext().getResources();
                    Bitmap bitmap = bimages.firstImage;
                    StateListDrawable selector = null;
                    if (bitmap != null) {
                        Bitmap pbitmap = bimages.secondImage;
                        if (pbitmap == null) {
                            view.setBackground(new BitmapDrawable(r, bitmap));
                        } else {
                            if (view instanceof ToggleButton) {
                                selector = new StateListDrawable();
                                selector.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(r, pbitmap));
                                selector.addState(new int[]{}, new BitmapDrawable(r, bitmap));
                            } else {
                                selector = new StateListDrawable();
                                selector.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(r, pbitmap));
                                selector.addState(new int[]{}, new BitmapDrawable(r, bitmap));
                            }

                            view.setBackground(selector);
                        }
                    } else {
                        // Without a firstImage, selector is still null here, so any existing
                        // background on the view is cleared.
                        view.setBackground(selector);
                    }

                }
            }

            if (key.equals(DecryptCache.decrypt("c77c089be85694"))) {
                // intentionally empty
            }
        }

        // The prepared web view is placed in a container chosen by displayType (4 or 5); other
        // types are logged and nothing is attached. It fills the container through MATCH_PARENT
        // params, and its HTML is loaded now only when webStage is at least 3.
        if (adResponse.webView != null) {
            View layout = null;
            if (adResponse.displayType == 4) {
                layout = contentView.findViewByKey(DecryptCache.decrypt("c77c0982e45d"));
            } else if (adResponse.displayType == 5) {
                layout = contentView.findViewByKey(DecryptCache.decrypt("c77c0c84e85895"));
            } else {
                Logger.e("can't find webview");
            }
            if (layout instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) layout;
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adResponse.webView.setLayoutParams(p);
                vg.addView(adResponse.webView);
                if (adResponse.webStage >= 3) {
                    adResponse.webView.loadDataWithBaseURL(adResponse.baseUrl, adResponse.htmlData, "text/html", "utf-8", null);
                }
            }
        }

        // 동영상
        if (adResponse.mediaPath != null) {
            // The video view receives the ad data, the auto-start flag and the media path;
            // autoPlay 1 also sets mediaAutoPlay, which the handler clears when event code 100 is
            // reported.
            View view = contentView.findViewByKey(DecryptCache.decrypt("c77c179fed549e"));
            ToggleAdView videoView = (view instanceof ToggleAdView) ? (ToggleAdView) view : null;
            if (videoView != null) {
                videoView.setAdData(adResponse);
                videoView.setAutoStart(adResponse.autoStart == 1);
                videoView.setMediaPath(adResponse.mediaPath);
                if (adResponse.autoPlay == 1) {
                    mediaAutoPlay = true;
                    videoView.autoPlayOnView = true;
                }
                if (adResponse.muteOnStart == 1) {
                    videoView.setMuteOnStart(true);
                }
            }
        }

        // 유튜브
        if (adResponse.youtubeId != null) {
            // The YouTube view is configured only if the keyed view is a VideoProgressView;
            // otherwise the id is ignored.
            View view = contentView.findViewByKey(DecryptCache.decrypt("c77c1899fc458469f6"));
            if (view instanceof VideoProgressView) {
                VideoProgressView youtubeView = (VideoProgressView) view;
                youtubeView.setAutoStart(adResponse.autoStart == 1);
                youtubeView.setYoutubeId(adResponse.youtubeId);
            }
        }

        // 평점
        if (adResponse.rating > 0) {
            // A rating above zero is shown under two keys; each accepts either a RatingView, which
            // gets the value, or a TextView, which gets the value as text via String.valueOf.
            View view = contentView.findViewByKey(DecryptCache.decrypt("c77c1397fd589f6c"));
            if (view instanceof RatingView) {
                RatingView ratingView = (RatingView) view;
                ratingView.setRating(adResponse.rating);
            } else if (view instanceof TextView) {
                TextView ratingView = (TextView) view;
                ratingView.setText(String.valueOf(adResponse.rating));
            }
            view = contentView.findViewByKey(DecryptCache.decrypt("c86d0c84e8459865f4"));
            if (view instanceof TextView) {
                TextView ratingView = (TextView) view;
                ratingView.setText(String.valueOf(adResponse.rating));
            } else if (view instanceof RatingView) {
                RatingView ratingView = (RatingView) view;
                ratingView.setRating(adResponse.rating);
            }
        }

        // Each text is offered to two keys so that either name in a layout receives it; null
        // texts, missing views and views that are not TextViews are skipped by setTextOf.
        setTextOf(adResponse.bodyText, DecryptCache.decrypt("c77c159ffd5d94"));
        setTextOf(adResponse.bodyText, DecryptCache.decrypt("c77c159ffd5d9439"));
        setTextOf(adResponse.ctaText, DecryptCache.decrypt("c77c0593fa52"));
        setTextOf(adResponse.altCtaText, DecryptCache.decrypt("c77c0593fa52c3"));
        setTextOf(adResponse.headline, DecryptCache.decrypt("c77c0282e8"));
        setTextOf(adResponse.headline, DecryptCache.decrypt("c77c0282e803"));

        // 재생 시간 경과 후 실행할 작업 예약
        if (adResponse.durationText != null) {
            long seconds = 0;
            String duration = adResponse.durationText;
            // Example: "01:02:03.5" drops the fraction after the dot, giving 3600 + 120 + 3 = 3723
            // s, and "02:30" gives 150 s. A single token, or text that does not parse such as
            // "02:30.5", leaves 0 s.
            String[] tokens = duration.split(":");
            if (tokens.length != 0) {
                try {
                    if (tokens.length == 3) { // hh:mm:ss
                        int pos = tokens[2].indexOf(".");
                        if (pos != -1) {
                            tokens[2] = tokens[2].substring(0, pos);
                        }

                        seconds += Integer.parseInt(tokens[0]) * 3600; // hh
                        seconds += Integer.parseInt(tokens[1]) * 60; // mm
                        seconds += Integer.parseInt(tokens[2]); // ss
                    } else if (tokens.length == 2) { // mm:ss
                        seconds += Integer.parseInt(tokens[0]) * 60; // mm
                        seconds += Integer.parseInt(tokens[1]); // ss
                    }
                } catch (NumberFormatException e) {
                    seconds = 0;
                }
            }

            if (seconds >= 0) {
                // One extra second is added, so 3723 s becomes a 3724000 ms delay and 0 s becomes
                // 1000 ms; animatedViews are hidden until AdBannerTask runs on the main looper
                // after that delay.
                final long delayMillis = (seconds + 1) * 1000;
                final AdBanner targetView = contentView;

                for (View view : targetView.animatedViews) {
                    view.setVisibility(View.GONE);
                }

                Handler slideHandler = new Handler(Looper.getMainLooper());
                slideHandler.postDelayed(new AdBannerTask(targetView, 0), delayMillis);
            }
        }

        handler = new BannerHandler(this);
        contentView.handler = handler;

        // LayoutChecker.findViews collects views of the given class under contentView, so every
        // embedded AdWebView and MraidView posts its messages to the same handler.
        for (AdWebView webView : (ArrayList<AdWebView>) LayoutChecker.findViews(contentView, AdWebView.class)) {
            webView.setHandler(contentView.handler);
        }

        for (MraidView mraidView : (ArrayList<MraidView>) LayoutChecker.findViews(contentView, MraidView.class)) {
            mraidView.setHandler(contentView.handler);
        }
    }

    /**
     * Fills the click URL template with the target URL, click id, button index and extraParams,
     * opens the result, pings clickTrackingUrl if there is one, and then tells the listener.
     * ClickListener calls this directly; openUrl calls it only after its timing checks pass.
     */
    public final void trackClick(int buttonIndex) {
        String clickUrl = AdUtils.replacePlaceholders(adData.clickUrlTemplate, adData.targetUrl, adData.clickId, buttonIndex, extraParams);
        AdUtils.openWebPage(getContext(), clickUrl, true);

        if (adData.clickTrackingUrl != null) {
            UrlPinger pinger = new UrlPinger(adData.clickTrackingUrl);
            pinger.start();
        }

        if (listener != null) {
            listener.onClicked();
        }
    }

    /**
     * Holds the layout only weakly, so a queued message does not keep a discarded banner
     * reachable; a message arriving after the layout has been collected is dropped.
     */
    public static final class BannerHandler extends Handler {
        public final WeakReference<AdBannerLayout> owner;

        public BannerHandler(AdBannerLayout view) {
            super();
            owner = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            AdBannerLayout view = owner.get();

            if (view == null || msg == null) {
                return;
            }

            if (!view.initialized) {
                return;
            }

            // what 0 and 2 stop the animations; 1 opens adData.targetUrl with arg1 as the button;
            // 8 opens infoUrl; 9 opens the URL in msg.obj. Any other value is reported as event
            // code what minus 100: for example, 200 gives code 100, which gets a ResultCallback
            // and clears mediaAutoPlay, while 105 gives code 5, reported with no callback.
            switch (msg.what) {
                case 0: {
                    view.stopAnimations(0, true);
                    break;
                }
                case 1: {
                    int action = msg.arg1;
                    view.openUrl(action, view.adData.targetUrl);
                    break;
                }
                case 2: {
                    view.stopAnimations(2, true);
                    break;
                }
                case 8: {
                    String url = view.adData.infoUrl;
                    if (url != null) {
                        AdUtils.openWebPage(view.getContext(), url, false);
                    }
                    break;
                }
                case 9: {
                    String url = (String) msg.obj;
                    int action = msg.arg1;
                    view.openUrl(action, url);
                    break;
                }
                default: {
                    int code = msg.what - 100;
                    EventSender tracker = new EventSender(view.getContext(), view.adData);
                    if (code == 100) {
                        tracker.report(code, view.extraParams, new ResultCallback(view));
                        view.mediaAutoPlay = false;
                    } else {
                        tracker.report(code, view.extraParams, null);
                    }

                    break;
                }
            }

        }
    }

    /**
     * Clears the running animation on every view listed in viewPositions, then turns initialized
     * off, so BannerHandler ignores every later message, including later clicks routed through it.
     */
    public void stopAnimations(int buttonIndex, boolean closeFlag) {
        for (String key : contentView.viewPositions.keySet()) {
            View view = contentView.findViewByKey(key);
            if (view != null) {
                String position = contentView.viewPositions.get(key);
                view.clearAnimation();
            }
        }

        initialized = false;
    }

    /**
     * Hook called when the entry animation's duration has passed, or right away when there is no
     * entry animation.
     */
    public void onReady() {
    }

    /**
     * The completion task is posted with a delay equal to the animation's duration, for example
     * 500 ms for animation 7, before the animation starts. Focus is requested afterwards unless
     * viewMode is 4, and onReady runs either way.
     */
    public final void requestAdFocus() {
        setFocusableInTouchMode(true);
        setFocusable(true);
        if (inAnimation != null) {
            Runnable completeTask = new Runnable() {
                @Override
                public void run() {
                    if (adData.viewMode != 4) {
                        AdBannerLayout.this.requestFocus();
                    }
                    AdBannerLayout.this.onReady();
                }
            };
            postDelayed(completeTask, inAnimation.getDuration());
            startAnimation(inAnimation);
        } else {
            if (adData.viewMode != 4) {
                AdBannerLayout.this.requestFocus();
            }
            onReady();
        }
    }

    /**
     * The URL is stored into adData.targetUrl even when the click is then rejected. Clicks are
     * ignored before startAnimations has set startTime, and while fewer than delayMs have passed:
     * with delayMs 1500, a click at 1200 ms is dropped and one at 1600 ms is tracked.
     */
    public final void openUrl(int buttonNo, String url) {
        if (url == null) {
            Logger.e("error #2103");
            return;
        }

        adData.targetUrl = url;

        if (startTime == 0) {
            return;
        }

        long millis = System.currentTimeMillis() - startTime;
        if (millis < adData.delayMs) {
            return;
        }

        trackClick(buttonNo);
    }


    /**
     * Clearing both fields marks the layout as started for the visibility check and allows
     * onAttachedToWindow to register fresh listeners on a later attach.
     */
    public final void removeListeners() {
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }

        if (scrollListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollListener = null;
        }
    }

    /**
     * Only the first call records startTime and starts the LoadTask. If there is non-blank HTML, a
     * web view and a webStage above 3, the load waits for CompletionListener to report that the
     * page has finished. Later calls still reschedule slides, restart the emphasis animations and
     * call onShown again.
     */
    public final void startAnimations() {
        if (this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
            LoadTask task = new LoadTask(this.getContext(), this.adData);
            if (!AdUtils.isBlank(adData.htmlData) && adData.webView != null && adData.webStage >= 3 && adData.webStage != 3) {
                adData.webView.setPageListener(new CompletionListener(task));
            } else {
                task.load();
            }
        }

        AdBanner animationView = this.contentView;

        // Each slide view gets its own TaskRunnable, posted on the content view after that entry's
        // timeMillis.
        for (TimedValue slideView : animationView.slideViews) {
            animationView.postDelayed(new TaskRunnable(animationView, slideView), slideView.timeMillis);
        }

        // Only views that are currently VISIBLE (0) get an emphasis animation; the position string
        // names the effect, and unknown or null names add none.
        for (String key : animationView.viewPositions.keySet()) {
            View view = animationView.findViewByKey(key);
            if (view != null && view.getVisibility() == 0) {
                String position = animationView.viewPositions.get(key);

                Animation anim = null;
                if (position != null) {
                    switch (position.trim()) {
                        case "shrink":
                            // Shrinks toward half size over 1 s and grows back, endlessly,
                            // speeding up within each pass.
                            anim = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(1000);
                            anim.setRepeatCount(Animation.INFINITE);
                            anim.setRepeatMode(Animation.REVERSE);
                            anim.setInterpolator(new AccelerateInterpolator(4.0f));
                            break;
                        case "blink":
                            // After a 2 s start offset, fades out over 500 ms; without REVERSE
                            // each repeat jumps back to full opacity and fades again.
                            anim = new AlphaAnimation(1.0f, 0.0f);
                            anim.setDuration(500);
                            anim.setRepeatCount(Animation.INFINITE);
                            anim.setFillAfter(true);
                            anim.setStartOffset(2000);
                            anim.setInterpolator(new AccelerateInterpolator(2.0f));
                            break;
                        case "shake":
                            // Moves 10 px sideways, and CycleInterpolator(7) turns each 700 ms
                            // pass into seven back-and-forth shakes.
                            anim = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
                            anim.setDuration(700);
                            anim.setRepeatCount(Animation.INFINITE);
                            anim.setRepeatMode(Animation.REVERSE);
                            anim.setInterpolator(new CycleInterpolator(7.0f));
                            anim.setFillAfter(true);
                            anim.setStartOffset(2000);
                            break;
                        default:
                            anim = null;
                            break;
                    }
                }
                if (anim != null) {
                    view.startAnimation(anim);
                }
            }
        }

        if (this.listener != null) {
            this.listener.onShown();
        }
    }

    /**
     * Listeners are registered only when absent, so attaching again after removeListeners
     * registers them once more. The creativeView URLs are sent once, guarded by
     * creativeViewTracked.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.layoutListener == null) {
            this.layoutListener = new LayoutListener(this);
            this.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }

        if (this.scrollListener == null) {
            this.scrollListener = new ScrollListener(this);
            if (!this.creativeViewTracked && this.adData.evtTrackUrls != null && !this.adData.evtTrackUrls.creativeView.isEmpty()) {
                this.creativeViewTracked = true;
                PlayerController.getInstance().sendTrackingUrls(this.adData.evtTrackUrls.creativeView);
            }

            this.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
        }

        Runnable visibilityCheck = new Runnable() {
            public void run() {
                // Starts only if the layout is on screen and both listeners are still registered;
                // once removeListeners has run, this check does nothing, which keeps it from
                // starting the banner a second time.
                if (LayoutChecker.isVisibleOnScreen(AdBannerLayout.this, true) && AdBannerLayout.this.layoutListener != null && AdBannerLayout.this.scrollListener != null) {
                    AdBannerLayout.this.removeListeners();
                    AdBannerLayout.this.startAnimations();
                }
            }
        };
        this.postDelayed(visibilityCheck, 100L);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the view tree callbacks so a detached layout gets no more layout or scroll
        // events; a later attach registers new ones.
        this.removeListeners();
    }

    /**
     * Sets the text only when message is non-null and the keyed view is a TextView; in every other
     * case it does nothing.
     */
    public final void setTextOf(String message, String key) {
        if (message != null) {
            View view = contentView.findViewByKey(key);
            if (view instanceof TextView) {
                ((TextView) view).setText(message);
            }
        }
    }
}
