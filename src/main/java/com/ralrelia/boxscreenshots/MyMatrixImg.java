/*
 * Moves, scales and rotates the shown image as the user touches it. On every finger-down the
 * current matrix is copied to savedMatrix along with the start position, distance and angle. Each
 * move rebuilds the matrix from that copy plus the change since the gesture began, so changes do
 * not add up across events. One finger translates the image; two fingers scale and rotate it about
 * the midpoint recorded when the second finger went down.
 */
package com.ralrelia.boxscreenshots;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖拽、缩放、旋转的图片：单指拖拽，双指缩放与旋转
 */
public class MyMatrixImg extends ImageView {

    private Matrix matrix = new Matrix(); // 当前的图片矩阵
    private Matrix savedMatrix = new Matrix(); // 手指按下时的图片矩阵
    private float startX, startY; // 单指按下的位置
    private float startDistance, startAngle; // 双指按下时的距离与角度
    private float midX, midY; // 双指的中点
    private boolean zooming = false; // 是否为双指操作

    public MyMatrixImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only affects drawing when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                savedMatrix.set(matrix);
                startDistance = distance(event);
                startAngle = angle(event);
                midX = (event.getX(0) + event.getX(1)) / 2;
                midY = (event.getY(0) + event.getY(1)) / 2;
                zooming = true;
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(savedMatrix);
                // zooming stays true after one finger lifts, so a lone remaining finger changes
                // nothing until the next ACTION_DOWN resets it.
                if (zooming && event.getPointerCount() > 1) {
                    // If the fingers start 100 px apart and move to 150 px, the scale is 1.5,
                    // applied to the saved matrix about the fixed midpoint.
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, midX, midY);
                    matrix.postRotate(angle(event) - startAngle, midX, midY);
                } else if (!zooming) {
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一指后不再继续拖拽，避免图片跳动
                savedMatrix.set(matrix);
                break;
            default:
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }

    // 两指之间的距离
    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    // 两指连线的角度
    private float angle(MotionEvent event) {
        // atan2 gives -180 to 180 degrees, so crossing that boundary changes the difference by
        // 360, which is the same rotation.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
