/*
 * Closes an ad banner view on a back key release, on an orientation mismatch, or when a
 * DismissRunnable runs, always through stopAnimations. When media auto-play is on and a
 * ToggleAdView is found in the content, stopAnimations shows a confirmation dialog instead of
 * closing. Otherwise it calls removeFromWindow on the nearest AdFrameLayout ancestor, either at
 * once or after the exit animation through ViewDismissRunnable, notifies the listener and sends
 * tracking URLs.
 */
package com.tnkfactory.ad.pub.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.tnkfactory.ad.pub.AdResponse;
import com.tnkfactory.ad.pub.AdRotator;
import com.tnkfactory.ad.pub.ToggleAdView;
import com.tnkfactory.ad.pub.PlayerController;

import java.util.ArrayList;

public final class BackHandlingView extends AdBannerLayout {

    // Close Action
    public final int exitAction;

    /**
     * Cancelled and cleared whenever stopAnimations gets past the dialog check, so a scheduled
     * timed dismiss cannot close the view a second time.
     */
    public DismissRunnable pendingDismiss = null;
    /**
     * Set on press so that only a release that follows a press seen by this view triggers a close.
     */
    public boolean backPressed = false;

    public BackHandlingView(Context context, int width, int height, AdResponse adData) {
        super(context, width, height, adData, true);
        exitAction = adData.exitAction;
    }

    /**
     * 최상위 배너 View 찾기
     * @return 배너 View
     */
    public static AdFrameLayout findParentLayout(ViewParent parent) {
        // Walks up the parent chain recursively and returns the nearest AdFrameLayout, or null
        // once the root is passed without finding one.
        if (parent == null) {
            return null;
        }

        if (parent instanceof AdFrameLayout) {
            return (AdFrameLayout) parent;
        }

        return findParentLayout(parent.getParent());
    }

    // 배너 초기화 시 작업
    @Override
    public void onReady() {
        // Closes with action 0 and no animation once the laid-out shape stops matching
        // portraitFlag; for example, a 1080x1920 layout gives 1 (portrait) and closes an ad
        // flagged 0.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                int orientIsPortrait = (r - l) < (b - t) ? 1 : 0;
                if (adData.portraitFlag != orientIsPortrait) {
                    // Cleared first so stopAnimations skips the confirmation dialog and closes
                    // immediately.
                    mediaAutoPlay = false;
                    stopAnimations(0, false);
                }
            }
        });
    }

    // 백버튼 먹통 방지 1
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backPressed = true;
            // Consuming the press keeps it from other handlers; the close waits for the release.
            return true;
        }
        return false;
    }

    // 백버튼 먹통 방지 2
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressed) {
            backPressed = false;
            if (exitAction >= 0) {
                stopAnimations(exitAction, true);
            }
            return true;
        }
        return false;
    }

    // 배너 닫을 때의 처리
    @Override
    public void stopAnimations(final int action, final boolean showAnimation) {
        // With auto-play on and a ToggleAdView present, a dialog replaces the close and this call
        // returns, so nothing below runs.
        if (mediaAutoPlay) {
            Object view = contentView.findViewByKey(DecryptCache.decrypt("c77c179fed549e"));
            ToggleAdView toggleAdView = view instanceof ToggleAdView ? (ToggleAdView) view : null;
            if (toggleAdView != null) {
                toggleAdView.closePanel();
                AlertDialog.Builder adBuilder = new AlertDialog.Builder(getContext());
                adBuilder.setTitle(Html.fromHtml(DialogTexts.get().title));
                adBuilder.setMessage(DialogTexts.get().message);
                adBuilder.setNegativeButton(Html.fromHtml(DialogTexts.get().negativeText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 자동 실행을 끄고 다시 닫기 처리
                        mediaAutoPlay = false;
                        stopAnimations(action, showAnimation);
                    }
                });
                // The positive button only confirms the toggle ad and never calls stopAnimations,
                // so the banner stays open.
                adBuilder.setPositiveButton(Html.fromHtml(DialogTexts.get().positiveText), new ConfirmClickListener(toggleAdView));
                // Back presses and outside touches cannot dismiss the dialog, so the user must
                // pick one of its buttons.
                adBuilder.setCancelable(false);
                AlertDialog adAlertDialog = adBuilder.create();
                adAlertDialog.show();
                return;
            }
        }
        super.stopAnimations(action, showAnimation);

        if (pendingDismiss != null) {
            handler.removeCallbacks(pendingDismiss);
            pendingDismiss = null;
        }

        // 최상위 배너 뷰
        final AdFrameLayout bannerLayout = findParentLayout(getParent());
        // Without an AdFrameLayout ancestor the method stops here, so the listener is not told and
        // no tracking URLs are sent.
        if (bannerLayout == null)
            return;

        // 부모 레이아웃 투명
        bannerLayout.setBackgroundColor(0);

        // Removal is immediate when no animation is requested, no exit animation is set, or the
        // action is 2.
        if (!showAnimation || exitAnimation == null || action == 2) {
            AdFrameLayout parent = findParentLayout(getParent());
            if (parent != null)
                parent.removeFromWindow();
            if (listener != null)
                listener.onDismissed(action);
        } else {
            // 하위 광고 뷰 숨김
            for (View v : (ArrayList<View>) LayoutChecker.findChildrenOfType(this, AdRotator.class)) {
                v.setVisibility(View.GONE);
            }

            // 애니메이션 적용
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                    // The delay equals the animation's duration, so removal and the listener call
                    // happen as the animation ends.
                    postDelayed(new ViewDismissRunnable(BackHandlingView.this, action), exitAnimation.getDuration());
                    startAnimation(exitAnimation);
                }
            });
        }

        // The skip and close lists are each sent when non-empty, on every close that reaches this
        // point, animated or not.
        if (adData != null && adData.trackUrls != null) {
            if (!adData.trackUrls.skip.isEmpty()) {
                PlayerController.getInstance().sendTrackUrls(adData.trackUrls.skip);
            }
            if (!adData.trackUrls.close.isEmpty()) {
                PlayerController.getInstance().sendTrackUrls(adData.trackUrls.close);
            }
        }
    }
}
