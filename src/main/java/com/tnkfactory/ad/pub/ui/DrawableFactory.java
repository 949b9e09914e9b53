/*
 * Builds banner drawables: two-color linear gradients, a gradient whose solid color follows the
 * view state, and a shape that draws a row of stars over a bar that is partly filled.
 */
package com.tnkfactory.ad.pub.ui;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.shapes.Shape;

public final class DrawableFactory {

    /**
     * GradientDrawable 생성자
     * @param direction 0 : 가로방향, 그 외 : 세로방향
     * @param color1 color1
     * @param color2 color2
     * @return GradientDrawable
     */
    public static GradientDrawable createGradient(int direction, int color1, int color2) {
        // Direction 0 puts color1 at the left edge and color2 at the right; any other value runs
        // from top to bottom.
        if (direction == 0) {
            return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {color1, color2});
        } else {
            return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {color1, color2});
        }
    }

    /**
     * GradientDrawable whose fill color is read from a ColorStateList for its current state.
     */
    public static final class StatefulGradientDrawable extends GradientDrawable {

        public ColorStateList colorStateList = null;

        @Override
        public boolean isStateful() {
            // Reports itself stateful only while a list is set, so state changes reach
            // onStateChange only then.
            return colorStateList != null;
        }

        @Override
        public boolean onStateChange(int[] state) {
            if (colorStateList != null) {
                // Color 0, transparent, is used for states the list does not cover.
                setColor(colorStateList.getColorForState(state, 0));
                return true;
            }
            return false;
        }

        @Override
        public void setColor(ColorStateList color) {
            // Null clears the list and sets color 0; otherwise the color for the current state is
            // applied at once.
            this.colorStateList = color;
            if (colorStateList == null)
                setColor(0);
            else
                setColor(colorStateList.getColorForState(getState(), 0));
        }
    }

    /**
     * Draws count stars in a row over a bar whose left part, by ratio, uses fillPaint and the rest
     * strokePaint.
     */
    public static final class RadialStarShape extends Shape {

        public final float ratio;
        public final int count;

        public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public final int color;

        public RadialStarShape(float ratio, int count, int filledColor, int strokeColor, int color) {
            this.ratio = ratio;
            this.count = count;
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(filledColor);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(strokeColor);

            this.color = color;
        }

        @Override
        public Shape clone() {
            return new RadialStarShape(ratio, count, fillPaint.getColor(), strokePaint.getColor(), color);
        }

        public final Path path = new Path();

        @Override
        public void draw(Canvas canvas, Paint paint) {
            float width = canvas.getWidth();
            float height = canvas.getHeight();

            // Draw the filled and unfilled parts
            int minDimension = (int) (width / count);
            if (height < minDimension)
                minDimension = (int) height;

            // Centers the cells vertically: a height of 120 gives originY 10, and the bars span 10
            // to 108.
            int originY = (int) ((height - minDimension) / 2);
            int totalWidth = (int) (count * minDimension);
            // This is still the ratio field, because the local ratio below is declared later;
            // ratio 0.7 on a 500-wide row fills 0 to 350 with fillPaint and 350 to 500 with
            // strokePaint.
            int halfWidth = (int) (totalWidth * ratio);
            int halfHeight = originY + minDimension - 2;
            canvas.drawRect(new Rect(0, originY, halfWidth, halfHeight), fillPaint);
            canvas.drawRect(new Rect(halfWidth, originY, totalWidth, halfHeight), strokePaint);

            // Draw stars to overlay on top of the filled parts.
            float cx = minDimension / 2.0f;
            float cy = originY + cx;

            // Shadows the ratio field for the rest of the method and only sizes the stars: 0.98 ×
            // 100 × 0.5 gives an outer radius of 49 and an inner radius of 19.6.
            final float ratio = 0.98f;
            final float outerRadius = ratio * minDimension * 0.5f;
            final float innerRadius = 0.4f * outerRadius;

            final int arms = 5;
            final double fullAngle = Math.PI * 2;
            final double segmentAngle = fullAngle / arms;

            // About minus pi/2, so the first point of each star is straight above its center.
            double currentAngle = -1.5707999467849731;

            path.reset();
            // Inverse winding fills everything outside the stars, so painting the path in color
            // covers the bars except inside the stars.
            path.setFillType(Path.FillType.INVERSE_WINDING);
            for (int i = 0; i < count; i++) {
                // Each star has 10 vertices that alternate between the outer and inner radius
                // every half of a 72-degree segment.
                path.moveTo((float) (cx + outerRadius * Math.cos(currentAngle)), (float) (cy + outerRadius * Math.sin(currentAngle)));
                path.lineTo((float) (cx + innerRadius * Math.cos(currentAngle + segmentAngle / 2.0)), (float) (cy + innerRadius * Math.sin(currentAngle + segmentAngle / 2.0)));

                for (int j = 1; j < arms; j++) {
                    path.lineTo((float) (cx + outerRadius * Math.cos(currentAngle + segmentAngle * j)), (float) (cy + outerRadius * Math.sin(currentAngle + segmentAngle * j)));
                    path.lineTo((float) (cx + innerRadius * Math.cos(currentAngle + segmentAngle * j + segmentAngle / 2.0)), (float) (cy + innerRadius * Math.sin(currentAngle + segmentAngle * j + segmentAngle / 2.0)));
                }

                path.close();
                // Moves the center one cell to the right, giving 50, 150, 250 and so on.
                cx += minDimension;
            }

            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
    }
}
