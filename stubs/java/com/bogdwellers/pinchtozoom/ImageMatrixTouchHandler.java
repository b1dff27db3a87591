// Stands in for the pinch-to-zoom library's ImageMatrixTouchHandler: pinch zooms and a drag moves
// the picture of the ImageView it is set on, through the view's image matrix.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastDistance;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof ImageView)) {
            return false;
        }
        ImageView image = (ImageView) view;
        if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Start from the picture as the view shows it now.
            matrix.set(image.getImageMatrix());
            image.setScaleType(ImageView.ScaleType.MATRIX);
        }
        boolean pinch = event.getPointerCount() > 1;
        float x = pinch ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
        float y = pinch ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = pinch ? distance(event) : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinch && lastDistance > 0) {
                    float distance = distance(event);
                    matrix.postScale(distance / lastDistance, distance / lastDistance, x, y);
                    lastDistance = distance;
                }
                matrix.postTranslate(x - lastX, y - lastY);
                image.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(stays);
                y = event.getY(stays);
                lastDistance = 0;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
