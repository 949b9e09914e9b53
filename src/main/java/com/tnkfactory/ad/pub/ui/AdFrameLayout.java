package com.tnkfactory.ad.pub.ui;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tnkfactory.ad.Logger;

/**
 * WindowManager를 통해 모달을 레이아웃으로 붙이기 위한 레이아웃 클래스이다.
 */
public final class AdFrameLayout extends FrameLayout {
    /** 상단 inset 높이 (핸드폰 상태바 높이) */
    public int topInset;
    /** 태블릿 레이아웃 사용 속성 */
    public final boolean tabletLayout;

    public AdFrameLayout(Context context) {
        super(context);
        topInset = 0;
        tabletLayout = AdUtils.isTablet(context);
    }

    /**
     * WindowManager에 붙은 레이아웃을 제거한다.
     */
    public final void removeFromWindow() {
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.removeView(AdFrameLayout.this);
            }
        } catch (Exception e) {
            Logger.e("error #2014 : " + e.toString());
        }
    }

    /**
     * 뷰의 크기를 얻는다.
     *
     * @return int[0] : width, int[1] : height
     */
    public int[] getViewSize() {
        int width, height;
        if (tabletLayout) {
            int _width = getWidth();
            int _height = getHeight() - topInset;

            if (_width < _height) {
                // Vertical
                width = Math.min(_height /2, _width);
                height = (int) (width * 1.9d);
            } else {
                // Horizontal
                height = Math.min(_width/2, _height);
                width = (int) (height * 1.9d);
            }
        } else {
            width = getWidth();
            height = getHeight() - topInset;
        }
        return new int[]{width, height};
    }
}
