/*
 * Wraps a scrolling content view with two bars that sit just outside its top and bottom edges. The
 * base view is child 0 and holds the R.id.list view; the top bar is child 1 and the bottom bar is
 * child 2, each a ViewGroup whose first child is a TextView. onFinishInflate caches their layout
 * params and pushes each bar off-screen by a margin equal to its height. dispatchTouchEvent
 * swallows touches while isAnimation is set and tracks horizontal drags through mSlideMode. On
 * release in mode 2, it puts both bars back off-screen and gives the base view the full height.
 */
package com.solvira.mytrot_minho.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

//=======================================================================================
// RelativeLayout
//=======================================================================================
public class SliderListView extends RelativeLayout {

	/**
	 * X of the last ACTION_DOWN in this layout's coordinates; horizontal drag distance is measured
	 * from it.
	 */
	public float          mStartX = 0;
	public View           mListView;
	public View           mTopView     = null;
	public View           mBaseView    = null;
	public View           mBottomView  = null;

	public LayoutParams   mTopViewParams     = null;
	public LayoutParams   mBaseViewParams    = null;
	public LayoutParams   mBottomViewParams  = null;



	/**
	 * While true, every touch event is consumed here and none reaches the children.
	 */
	public final AtomicBoolean isAnimation = new AtomicBoolean(false);

	/**	0:TOUCH, 1:MOVE, 2:SCROLL */
	public final AtomicInteger mSlideMode = new AtomicInteger(0);

	/** 3:TOP, 4:BOTTOM */
	public final AtomicInteger mDirect = new AtomicInteger(3);

	/**
	 * Bar height in pixels, which is also the negative margin that hides each bar; setLimit takes
	 * effect only at the next reset of the bar params.
	 */
	public int mLimited = 50;




	public SliderListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if(isAnimation.get()) {
			return true;
		}

		int action = event.getAction();

		float x = event.getX();

		if(action == MotionEvent.ACTION_DOWN) {
			mStartX = x;
			mSlideMode.set(0);
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = x - mStartX;

			// A move of more than 10 px sideways counts as a drag. compareAndSet moves only mode 0
			// to 1, so mode 2 is never overwritten.
			if(Math.abs(dx) > 10) {
				mSlideMode.compareAndSet(0, 1);
			}

			try {
				// In mode 2, move events are withheld from the children and reported as unhandled.
				if(mSlideMode.get() == 2) {
					return false;
				} else {
					return super.dispatchTouchEvent(event);
				}
			} catch(Exception e) {
				e.printStackTrace();
				return false;
			}

		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			if(mSlideMode.get() == 2) {
				int direct = mDirect.get();

				switch(direct) {
				case 3:
					// With mLimited 50, the top bar becomes 50 px tall with a -50 topMargin, so it
					// sits just above the visible area.
					mTopViewParams.height    = mLimited;
					mTopViewParams.topMargin = - (mTopViewParams.height);
					mTopView.setLayoutParams(mTopViewParams);

					mBaseViewParams.topMargin    = 0;
				    // The base view takes this layout's current height with no top offset.
				    mBaseViewParams.height       = getHeight();
					mBaseView.setLayoutParams(mBaseViewParams);	
					break;
				case 4:
					mBottomViewParams.height       = mLimited;
					mBottomViewParams.bottomMargin = - (mBottomViewParams.height);
					mBottomView.setLayoutParams(mBottomViewParams);
					// The bottom bar is hidden below the edge the same way, and the base view's
					// top and bottom margins are both reset to 0.
					mBaseViewParams.topMargin    = mBaseViewParams.bottomMargin = 0;
					mBaseView.setLayoutParams(mBaseViewParams);
					break;

					default:break;
			     }
			}
		}

		// DOWN, UP and any other action still go to the children after the bookkeeping above.
		return super.dispatchTouchEvent(event);		
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		// Claiming ACTION_DOWN when no child does keeps the rest of the gesture coming to this
		// layout; every later event returns false.
		return action == MotionEvent.ACTION_DOWN;
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();

		//처리 시작
		mBaseView      = (View) getChildAt(0);
		//TODO: resource hard coding
		mListView = ((ViewGroup)mBaseView).findViewById(R.id.list);
	
		//이동 바 설정
		mTopView     = (View)getChildAt(1);
		mBottomView  = (View)getChildAt(2);

		/* view 텍스트 */
		TextView textTop     = (TextView)((ViewGroup)mTopView).getChildAt(0);
		TextView textBottom  = (TextView)((ViewGroup)mBottomView).getChildAt(0);
		
		//설정 값 세팅
		mTopViewParams     = (LayoutParams) mTopView.getLayoutParams();
	    mTopViewParams.height    = mLimited;
	    mTopViewParams.topMargin = - (mTopViewParams.height);

	    mBaseViewParams    = (LayoutParams) mBaseView.getLayoutParams();

	    mBottomViewParams     = (LayoutParams) mBottomView.getLayoutParams();
	    mBottomViewParams.height       = mLimited;
	    mBottomViewParams.bottomMargin = - (mBottomViewParams.height);
	}

	public void setListView(View view) {
		// Replaces the list view found in onFinishInflate.
		mListView = view;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Pull 리스너
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void setOnPullListener(IScrollPullListener listener) {
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Limit 설정
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void setLimit(int limit) {
		mLimited = limit;
	}


}
