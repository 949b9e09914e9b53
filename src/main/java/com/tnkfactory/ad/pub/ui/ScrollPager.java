package com.tnkfactory.ad.pub.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * Horizontal/Vertical ScrollView + Auto Play
 */
public final class ScrollPager extends RelativeLayout {

    /**
     * The Scroller drives animated page moves. scrollRunnable copies each step onto whichever
     * scroll view this orientation created.
     */
    public Scroller scroller;
    public Runnable scrollRunnable;

    // 수직 스크롤뷰
    public ScrollView verticalScroll;
    // 수평 스크롤뷰
    public HorizontalScrollView horizontalScroll;
    // 컨텐츠 컨테이너
    public LinearLayout container;

    /**
     * Only the scroll view for this orientation is created and the other stays null, so every
     * access must branch on orientation.
     */
    public int orientation = LinearLayout.HORIZONTAL; // Default Horizontal

    // 페이지 클리핑 라운드 Provider
    public RoundOutlineProvider pageClipProvider = null;
    // 페이지 마진 크기
    public int pageMargin = 50;
    // 페이지 사이즈
    public int pageSize = 800;
    // 뷰 사이즈 (가로/세로)
    public int viewSize = 1100;

    // 현재 페이지
    public int currentPage = 0;

    public PageIndicatorView pageIndicator = null;
    // 터치 시작 좌표
    public float touchDownPos = -1;
    // 마지막 터치 좌표
    public float lastTouchPos = -1;

    // 자동 재생 딜레이 (0이면 자동 재생 안함)
    public long autoPlayDelay = 0;
    // 자동 재생 일정 주기
    public long autoPlayPeriod = 2000;
    // 자동 재생 시 사용할 스케줄링 작업
    public Runnable autoPlayTask = null;

    /**
     * 생성자
     * @param ctx Activity/View Context
     * @param orientation 가로/세로 Slide 방향 (LinearLayout.HORIZONTAL / LinearLayout.VERTICAL)
     * @param gravity 컨텐츠 정렬 (1 : 왼쪽 위, 2 : 세로 방향이면 오른쪽 위, 가로 방향이면 왼쪽 아래, 그 외 : 가운데)
     */
    public ScrollPager(Context ctx, int orientation, int gravity) {
        super(ctx);

        // Any value other than VERTICAL, including invalid ones, builds the horizontal layout.
        if (orientation == LinearLayout.VERTICAL) {
            this.orientation = LinearLayout.VERTICAL;
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.verticalScroll = new ScrollView(ctx);
            this.verticalScroll.setLayoutParams(lp);
            this.verticalScroll.setVerticalScrollBarEnabled(false);
            this.verticalScroll.setHorizontalScrollBarEnabled(false);

            FrameLayout.LayoutParams contentsLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (gravity == 1)
                contentsLp.gravity = Gravity.TOP | Gravity.LEFT;
            else if (gravity == 2)
                contentsLp.gravity = Gravity.TOP | Gravity.RIGHT;
            else
                contentsLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            this.container = new LinearLayout(ctx);
            this.container.setLayoutParams(contentsLp);
            this.container.setOrientation(LinearLayout.VERTICAL);
            this.verticalScroll.addView(this.container);

            this.addView(this.verticalScroll);

            // DecelerateInterpolator(2) makes each page move slow down sharply at its end.
            this.scroller = new Scroller(this.verticalScroll.getContext(), new DecelerateInterpolator(2));
            this.scrollRunnable = new VerticalScrollRunner(this);

            // The listener mostly observes: handleTouch returns false except on ACTION_UP, so the
            // scroll view still follows the finger while dragging.
            this.verticalScroll.setOnTouchListener(new VerticalTouchListener(this));

        } else { // HORIZONTAL
            this.orientation = LinearLayout.HORIZONTAL;
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.horizontalScroll = new HorizontalScrollView(ctx);
            this.horizontalScroll.setLayoutParams(lp);
            this.horizontalScroll.setVerticalScrollBarEnabled(false);
            this.horizontalScroll.setHorizontalScrollBarEnabled(false);

            FrameLayout.LayoutParams contentsLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (gravity == 1)
                contentsLp.gravity = Gravity.TOP | Gravity.LEFT;
            else if (gravity == 2)
                contentsLp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            else
                contentsLp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

            this.container = new LinearLayout(ctx);
            this.container.setLayoutParams(contentsLp);
            this.container.setOrientation(LinearLayout.HORIZONTAL);
            this.horizontalScroll.addView(this.container);

            this.addView(this.horizontalScroll);

            this.scroller = new Scroller(this.horizontalScroll.getContext(), new DecelerateInterpolator(2));
            this.scrollRunnable = new HorizontalScrollRunner(this);

            this.horizontalScroll.setOnTouchListener(new HorizontalTouchListener(this));
        }
    }

    /**
     * View 부착 시
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoPlayDelay must be set before attach, and zero or negative disables auto play. The
        // first step waits autoPlayDelay and later steps wait autoPlayPeriod.
        if (autoPlayDelay > 0) {
            autoPlayTask = new Runnable() {
                @Override
                public void run() {
                    // Wraps to page 0 after the last page. With no pages the index stays 0.
                    currentPage = (getPageCount() == 0) ? 0 : (currentPage + 1) % getPageCount();
                    scrollToPage(currentPage);
                    if (pageIndicator != null) {
                        pageIndicator.currentPage = currentPage;
                        pageIndicator.invalidate();
                    }
                    // Reposts itself. Only removeCallbacks on detach or on ACTION_DOWN ends the
                    // loop, and nothing here posts it again until the next attach.
                    postDelayed(this, autoPlayPeriod);
                }
            };
            postDelayed(autoPlayTask, autoPlayDelay);
        }
    }

    /**
     * View 부착 해제 시
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each attach builds a new task. Removing it here stops posts to a detached view.
        if (autoPlayTask != null)
            removeCallbacks(autoPlayTask);
    }

    /**
     * 스크롤
     * @param position 이동할 페이지 인덱스
     */
    public void scrollToPage(int position) {
        // Without pages there is no target, so nothing scrolls.
        if (getPageCount() == 0)
            return;

        // Out-of-range positions are clamped, e.g. -1 becomes 0 and 7 with 5 pages becomes 4.
        int targetPosition;
        if (position < 0) {
            targetPosition = 0;
        } else if (position >= getPageCount()) {
            targetPosition = getPageCount() - 1;
        } else {
            targetPosition = position;
        }

        int x;
        int y;
        int dx;
        int dy;
        int currentScrollPosition = getCurrentScrollPosition();
        if (orientation == LinearLayout.VERTICAL) {
            x = 0;
            y = currentScrollPosition;
            dx = 0;
            // Page n starts at n * (pageSize + pageMargin). With the defaults, page 2 starts at
            // 1700 px.
            dy = (pageSize + pageMargin) * targetPosition - currentScrollPosition;
        } else {
            x = currentScrollPosition;
            y = 0;
            dx = (pageSize + pageMargin) * targetPosition - currentScrollPosition;
            dy = 0;
        }
        float delta = Math.abs(orientation == LinearLayout.VERTICAL ? dy : dx);
        float maxDelta = viewSize + delta;
        // Duration grows with distance but stays under 1000 ms. With viewSize 1100, an 850 px move
        // takes 850/1950*1000 = 435 ms, and a zero distance takes 0 ms.
        int duration = (int) ((delta / maxDelta) * 1000f);
        scroller.startScroll(x, y, dx, dy, duration);
        // The runner reposts itself until the Scroller finishes.
        post(scrollRunnable);
    }

    /**
     * 스크롤 정지
     */
    public void stopScroll() {
        // Callbacks are removed only while an animation is running, but the touch positions are
        // always reset.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            removeCallbacks(scrollRunnable);
        }
        // -1 marks that no touch is in progress.
        touchDownPos = -1;
        lastTouchPos = -1;
    }

    /**
     * 현재 스크롤 위치 확인
     * @return 스크롤 위치 (픽셀)
     */
    private int getCurrentScrollPosition() {
        return orientation == LinearLayout.VERTICAL ? verticalScroll.getScrollY() : horizontalScroll.getScrollX();
    }

    /**
     * 현재 스크롤 페이지
     * @return 현재 페이지 (0부터 시작)
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 페이지 총 개수
     * @return 페이지 총 개수
     */
    public int getPageCount() {
        // Every direct child of container counts as one page.
        return container == null ? 0 : container.getChildCount();
    }

    /**
     * 페이지(내용물) Clipping
     * @param round 원 모양일 때 설정할 RoundRect 크기
     */
    public void setPageClipRound(int round) {
        // This only stores the provider; this class attaches it to no page.
        pageClipProvider = new RoundOutlineProvider(round);
    }

    /**
     * @param pageIndicator 페이지 인디케이팅 뷰
     */
    public void setPageIndicator(PageIndicatorView pageIndicator) {
        // The old indicator is removed first, so at most one is ever a child.
        PageIndicatorView old = this.pageIndicator;
        if (old != null) {
            removeView(old);
        }

        this.pageIndicator = pageIndicator;
        if (this.pageIndicator != null) {
            // The count is taken now, so pages added later do not update the indicator.
            this.pageIndicator.setCount(getPageCount());
            addView(this.pageIndicator);
        }
    }

    /**
     * @param margin 각 ChildView 간격 (마진)
     */
    public void setPageMargin(int margin) {
        this.pageMargin = margin;
        // getLayoutParams() must already be set. viewSize takes the declared width or height, not
        // the measured size.
        // Match-parent or wrap-content sizes are negative, so they keep the previous viewSize.
        int declaredSize = orientation == LinearLayout.VERTICAL ? getLayoutParams().height : getLayoutParams().width;
        if (declaredSize > 0)
            this.viewSize = declaredSize;
    }

    /* @return 스크롤뷰 터치 처리 결과. ACTION_UP 일 때만 true */
    public static boolean handleTouch(ScrollPager scroller, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN :
                if (scroller.autoPlayTask != null)
                    scroller.removeCallbacks(scroller.autoPlayTask);
                scroller.stopScroll();
                // Only the coordinate along the scroll axis is kept.
                float touchDownPos = scroller.orientation == LinearLayout.VERTICAL ? event.getY() : event.getX();
                scroller.touchDownPos = touchDownPos;
                scroller.lastTouchPos = touchDownPos;
                return false; // 담당 자식 뷰에 Touch 처리 양보

            case MotionEvent.ACTION_MOVE :
                scroller.lastTouchPos = scroller.orientation == LinearLayout.VERTICAL ? event.getY() : event.getX();
                return false; // 담당 자식 뷰에 Touch 처리 양보

            case MotionEvent.ACTION_UP :
                // Positive when the finger moved toward the start, i.e. the swipe advances to
                // later pages.
                float direction = scroller.touchDownPos - scroller.lastTouchPos;
                float currPos = scroller.getCurrentScrollPosition();
                int currentPage;
                if (direction > 0) {
                    // Forward swipe: (currPos + pageSize) / step. With 800/50 and scroll 100, (100
                    // + 800) / 850 gives page 1.
                    currentPage = (int) ((currPos + scroller.pageSize) / (scroller.pageSize + scroller.pageMargin));
                } else {
                    // Backward swipe: with scroll 900, (900 - 800) / 850 + 1 = 1.12 gives page 1.
                    // With scroll 100 it gives 0.17, which truncates to page 0.
                    currentPage = (int) ((currPos - scroller.pageSize) / (scroller.pageSize + scroller.pageMargin) + 1f);
                }
                // currentPage is clamped to the page range, matching the page scrollToPage scrolls to.
                currentPage = Math.max(0, Math.min(currentPage, scroller.getPageCount() - 1));
                scroller.currentPage = currentPage;
                scroller.scrollToPage(currentPage);
                if (scroller.pageIndicator != null) {
                    scroller.pageIndicator.currentPage = currentPage;
                    scroller.pageIndicator.invalidate();
                }
                // Returning true keeps ACTION_UP from the scroll view, so its own fling does not
                // fight the snap animation.
                return true; // 이벤트 처리 완료

            case MotionEvent.ACTION_CANCEL :
                // A cancel drops the animation and touch state without snapping to a page.
                scroller.stopScroll();
                return false; // 담당 자식 뷰에 Touch 처리 양보
        }
        return false;
    }
}
