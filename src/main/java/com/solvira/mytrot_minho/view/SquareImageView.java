/*
 * Measures as a normal ImageView, then forces the height to equal the measured width.
 */
package com.solvira.mytrot_minho.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 가로,세로의 길이가 같은 이미지뷰,
 * 가로길이와 세로길이가 잘못된 길이여도 가로길이로 변환
 *
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		// Worked case: a measured 300×120 becomes 300×300.
		setMeasuredDimension(width, width);
	}
}
