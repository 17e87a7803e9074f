/*
 * Flies a copy of an image along a quadratic Bézier curve from a source ImageView to a target
 * view, drawn inside an overlay layout, and removes the copy when the animation ends. Window
 * positions are converted to overlay coordinates by subtracting the overlay's own window location.
 * A ValueAnimator then runs over the length of the curve, and PathMeasure turns each value into a
 * point that becomes the copy's translation.
 */
package com.quarinex.pos.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FlyAnimationHelper {

    //指定图片起始点和终点位置
    public static void flyImageToView(final ViewGroup animMaskLayout, final ImageView imageView, final View targetView, Context context) {
        //将执行的图片动画加入到父布局
        final ImageView moveImageView = new ImageView(context);
        moveImageView.setImageDrawable(imageView.getDrawable());
        // The copy is always 100x100 px, whatever the source size. It sits at the overlay's
        // origin, so its translation alone sets where it appears.
        animMaskLayout.addView(moveImageView, new RelativeLayout.LayoutParams(100, 100));

        //获取起点和终点的坐标
        int[] parentPos = new int[2];
        animMaskLayout.getLocationInWindow(parentPos);

        int[] srcPos = new int[2];
        imageView.getLocationInWindow(srcPos);
        int[] desPos = new int[2];
        targetView.getLocationInWindow(desPos);

        //动画的初始坐标和终点坐标
        final float startX = srcPos[0] - parentPos[0] + imageView.getWidth() / 2;
        final float startY = srcPos[1] - parentPos[1] + imageView.getHeight() / 2;
        // The end point is a fifth of the way across the target and level with its top edge, not
        // the target's centre.
        final float toX = desPos[0] - parentPos[0] + targetView.getWidth() / 5;
        final float toY = desPos[1] - parentPos[1];
        //以德贝塞尔曲线为动画
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point is halfway across at the start height, so the image first moves mostly
        // sideways and then bends toward the target.
        path.quadTo((startX + toX) / 2, startY, toX, toY);

        final float[] pos = new float[2];

        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // Animates distance along the curve rather than a time fraction; with the linear
        // interpolator the image moves at constant speed and covers the whole curve in 500 ms.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Passing a null tangent array asks for the position only.
                pathMeasure.getPosTan(value, pos, null);

                // The translation moves the copy's top-left corner, not its centre, along the
                // curve.
                moveImageView.setTranslationX(pos[0]);
                moveImageView.setTranslationY(pos[1]);
            }
        });

        // The listener is added after start() and still receives the end callback, which comes
        // about 500 ms later; only the start callback could be missed, and it is empty.
        animator.start();
        // 监听动画的结束，移除mask层
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animMaskLayout.removeView(moveImageView);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
