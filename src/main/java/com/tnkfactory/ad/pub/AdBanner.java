/*
 * Builds a banner layout around one supplied view and attaches listeners to the child views passed
 * in several sets, but only to views whose id exists inside that layout. Taps, skips and video
 * progress become messages on the public handler field, and each sender drops its message while
 * that field is null. toggleView either starts a ToggleAdView's player or flips a plain view
 * between visible and invisible with a 200 ms slide. viewIds resolves string keys to resource ids,
 * and viewPositions gives the slide direction for each key.
 */
package com.tnkfactory.ad.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.tnkfactory.ad.pub.ui.ClickForwarder;
import com.tnkfactory.ad.pub.ui.DecryptCache;
import com.tnkfactory.ad.pub.ui.ForwardingClickListener;
import com.tnkfactory.ad.pub.ui.SlideAnimation;
import com.tnkfactory.ad.pub.ui.TimedValue;
import com.tnkfactory.ad.pub.ui.ToggleClickListener;
import com.tnkfactory.ad.pub.ui.TouchClickListener;
import com.tnkfactory.ad.pub.ui.UrlOpenerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** 배너 전체 레이아웃 */
public final class AdBanner extends RelativeLayout {

    /** 지연 후 firstView 를 보이게 한다 */
    public final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        // Any message makes firstView visible, whatever its what or arguments; the constructor
        // sends a what-0 message here after 10000 ms when the response has no iconUrls.
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (firstView != null) {
                firstView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The last animation view that the constructor found in the layout; when several are found,
     * HashSet iteration order decides which one is kept.
     */
    public View firstView;

    /**
     * These four lists are created only when logviews is non-empty and otherwise stay null; they
     * hold logviews keys (strings), not views.
     */
    public ArrayList leftViews = null;
    public ArrayList rightViews = null;
    public ArrayList topViews = null;
    public ArrayList bottomViews = null;

    public Set<TimedValue> slideViews = null;

    // 키 - 리소스 ID 매핑
    public Map<String, Integer> viewIds = null;

    // position key - 슬라이딩 방향 매핑
    public Map<String, String> viewPositions = null;

    /** 애니메이션 대상 뷰 */
    public ArrayList<View> animatedViews = null;

    /** 이벤트를 전달할 Handler */
    public Handler handler = null;

    /**
     * outerTtemRes must be non-null because touchMode and iconUrls are read from it; the
     * animations map is stored as viewPositions.
     */
    public AdBanner(Context context, View view, HashSet animationViews, HashSet clickForwarderViews, HashSet touchHandlerViews,
             HashSet toggleHandlerViews, HashSet urlOpenerViews, HashSet slideViews,
             HashMap animations, HashMap viewIds, HashMap logviews, AdResponse outerTtemRes) {
        super(context);

        this.slideViews = slideViews;
        this.viewIds = viewIds;
        viewPositions = animations;
        // This must come before the loops, since findViewById searches this layout's subtree;
        // without the child every check below fails and no listener is attached.
        addView(view);

        // The copy keeps every animation view, including views the check below rejects;
        // DispatchRunnable case 0 later makes all of them visible.
        animatedViews = new ArrayList<>(animationViews);
        Iterator<View> iterator = animationViews.iterator();
        while(iterator.hasNext()) {
            View aView = iterator.next();
            if(null != findViewById(aView.getId())) {
                aView.setVisibility(View.VISIBLE);

                this.firstView = aView;
                firstView.setOnClickListener(new ForwardingClickListener(this));
                if(outerTtemRes.iconUrls == null) {
                    // One delayed message is scheduled for each animation view that is found, so
                    // two found views give two reveals.
                    hideHandler.sendEmptyMessageDelayed(0, 10000);
                }
            }
        }

        iterator = clickForwarderViews.iterator();
        while(iterator.hasNext()) {
            View aView = iterator.next();
            if(null != findViewById(aView.getId())) {
                aView.setOnClickListener(new ClickForwarder(this));
            }
        }

        int touchMode = outerTtemRes.touchMode;
        iterator = touchHandlerViews.iterator();
        while(iterator.hasNext()) {
            View aView = iterator.next();
            if(null != findViewById(aView.getId())) {
                // touchMode 0 uses a plain click listener; any other value installs a
                // TouchHandler, which reports single taps through sendTagIndex.
                if(touchMode == 0) {
                    aView.setOnClickListener(new TouchClickListener(this));
                } else {
                    aView.setOnTouchListener(new TouchHandler(aView));
                }
            }
        }

        iterator = toggleHandlerViews.iterator();
        while(iterator.hasNext()) {
            View aView = iterator.next();
            if(null != findViewById(aView.getId())) {

                // A ToggleAdView gets a BannerVideoActionListener instead of a click listener;
                // toggleView later reads that listener's banner field back.
                if(aView instanceof ToggleAdView) {
                    ((ToggleAdView)aView).setVideoActionListener(new BannerVideoActionListener(this));
                } else {
                    aView.setOnClickListener(new ToggleClickListener(this));
                }
            }
        }

        iterator = urlOpenerViews.iterator();
        while(iterator.hasNext()) {
            View aView = iterator.next();
            if(null != findViewById(aView.getId())) {
                aView.setOnClickListener(new UrlOpenerClickListener(this));
            }
        }

        // 위치값의 첫 글자(l, r, t, b)에 따라 키를 분류
        if(logviews.size() > 0) {
            leftViews = new ArrayList();
            rightViews = new ArrayList();
            topViews = new ArrayList();
            bottomViews = new ArrayList();

            Set keys = logviews.keySet();
            for(Iterator keyIterator = keys.iterator(); keyIterator.hasNext();) {
                String logKey = (String) keyIterator.next();
                String position = (String) logviews.get(logKey);

                if(position == null || position.length() == 0)
                    continue;

                ArrayList target = null;
                // Matching is case-sensitive: "left" goes to leftViews and "bottom" to
                // bottomViews, while "Left", "x" or an empty value is skipped.
                if(position.startsWith("l"))
                    target = leftViews;
                else if(position.startsWith("r"))
                    target = rightViews;
                else if(position.startsWith("t"))
                    target = topViews;
                else if(position.startsWith("b"))
                    target = bottomViews;
                else
                    continue;

                target.add(logKey);
            }
        }

        // The key from DecryptCache is resolved through viewIds; if it maps to a ToggleAdView,
        // that view's progress reaches the handler as second + 100.
        View videoView = findViewByKey(DecryptCache.decrypt("c77c179fed549e"));
        if(videoView instanceof ToggleAdView) {
            ((ToggleAdView)videoView).setVideoProgressListener(new VideoProgressForwarder(this));
        }

        // Same lookup for a VideoProgressView; a key with no mapping returns null, so neither
        // listener is installed.
        View progressView = findViewByKey(DecryptCache.decrypt("c77c1899fc458469f6"));
        if(progressView instanceof VideoProgressView) {
            ((VideoProgressView)progressView).setVideoProgressListener(new ViewProgressForwarder(this));
        }
    }

    /**
     * Turns single taps on a view into sendTagIndex messages by way of a GestureDetector.
     */
    public final class TouchHandler implements OnTouchListener {
        public final GestureDetector gd;

        public TouchHandler(final View view) {
            // The detector's onDown returns false, so a clickable view has to consume ACTION_DOWN
            // itself; otherwise the rest of the gesture, and so the tap, never arrives.
            if(view.isClickable() == false)
                view.setClickable(true);

            gd = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                public boolean onSingleTapUp(MotionEvent e) {
                    sendTagIndex(AdBanner.this, view);
                    return true;
                }
            });
        }

        public boolean onTouch(View v, MotionEvent event) {
            return gd.onTouchEvent(event);
        }
    }

    /**
     * Returns null when the key has no id in viewIds or that id is not in this layout; viewIds
     * must be non-null.
     */
    public final View findViewByKey(String viewKey) {
        View res = null;
        Integer id = (Integer) viewIds.get(viewKey);
        if(id != null) {
            res = findViewById(id);
        }
        return res;
    }

    /**
     * The view's tag is a view key, which must be a String or the cast throws; a null tag does
     * nothing.
     */
    public static void onTagClick(AdBanner banner, View view) {
        String position = (String) view.getTag();
        if(null != position) {
            banner.toggleView(position);
        }
    }

    /**
     * Sends what 1 with arg1 set to the tag parsed as an int: tag "3" gives arg1 3, while a null
     * view, null tag or non-numeric tag gives 0. A non-String tag throws before the try.
     */
    public static void sendTagIndex(AdBanner banner, View view) {
        int index = 0;
        if(view != null) {
            String position = (String) view.getTag();
            try {
                index = Integer.parseInt(position);
            } catch(Exception e) {}
        }

        Handler handler = banner.handler;
        if(handler != null) {
            android.os.Message message = handler.obtainMessage(1, index, 0);
            handler.sendMessage(message);
        }
    }

    /**
     * A missing key or a view absent from the layout returns at once without changing anything.
     */
    public final void toggleView(String viewKey) {
        View view = findViewByKey(viewKey);
        if(view == null)
            return;

        if(view instanceof ToggleAdView) {
            ToggleAdView videoView = (ToggleAdView)view;
            if(videoView.player == null) return; // 아직 비디오 준비가 완료되지 않음
            // The exclusion stops recursion: onTagClick calls toggleView with the video's tag, so
            // on this banner with the same key it would otherwise loop forever.
            if(videoView.videoActionListener != null && videoView.notifyOnToggle
                    && !(((BannerVideoActionListener) videoView.videoActionListener).banner == this && viewKey.equals(videoView.getTag()))) {
                // Toggles, on the listener's banner, the view keyed by the video's own tag; this
                // assumes the action listener is a BannerVideoActionListener.
                onTagClick(((BannerVideoActionListener) videoView.videoActionListener).banner, videoView);
            }
            videoView.playRequested = true;

            videoView.userActed = true;

            videoView.player.start();
            if(videoView.playButton != null) {
                videoView.playButton.setChecked(true);
                // The play button is shown as checked to match the started player, and 700 is
                // passed to hideControls.
                videoView.hideControls(700);
            }

            return;
        }

        Animation animation = null;
        int visibility = view.getVisibility();
        // A GONE view matches neither branch, so it is left as it is and not animated.
        if(visibility == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
            String policyKey = (String) viewPositions.get(viewKey);
            // The raw direction is passed to slideIn here, while the slide-out branch below trims
            // it first.
            animation = SlideAnimation.slideIn(policyKey);
        } else if(visibility == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
            String policyKey = (String) viewPositions.get(viewKey);
            if(policyKey != null) {
                String p = policyKey.trim();

                switch(p) {
                    case "top":
                        // Slide-out moves the view by one parent height or width toward the
                        // direction: "top" goes from Y 0 to -1.0 of the parent, "right" from X 0
                        // to 1.0.
                        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
                        animation.setDuration(200);
                        break;
                    case "bottom":
                        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
                        animation.setDuration(200);
                        break;
                    case "left":
                        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
                        animation.setDuration(200);
                        break;
                    case "right":
                        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
                        animation.setDuration(200);
                        break;
                }
            }
        }
        // With a null or unknown direction the visibility still changes, only without animation.
        if(animation != null)
            view.startAnimation(animation);
    }
}
