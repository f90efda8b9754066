/*
 * Layout helpers that scale sizes by screen density against a base width, place views through left
 * and top margins in RelativeLayout params, build alpha fades, and detach views. Scaling reads the
 * density from DeviceInfo on each call. scaleToPx builds on getScaledWidth and rounds the result
 * to whole pixels.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

public class LayoutUtils {
	/**
	 * 解像度の倍率を基準値で割った値を計算します。
	 * @param activity アクティビティのインスタンスを指定します。
	 * @param baseWidth 基準幅を指定します。
	 * @return 解像度の倍率を基準値で割った値を返します。
	 */
	public static float getScaleFactor(Activity activity, float baseWidth) {
		// Example: density 2.0 and baseWidth 4.0 give 0.5.
		return DeviceInfo.getDensity(activity) / baseWidth;
	}

	public static float getScaledWidth(Activity activity, float baseWidth, float width) {
		// Multiplies before dividing: density 3.0, baseWidth 2.0 and width 5 give 15 / 2 = 7.5.
		return DeviceInfo.getDensity(activity) * width / baseWidth;
	}
	
	/**
	 * 解像度の倍率と基準値に応じて座標をpxに変換します。
	 * @param baseWidth 基準幅を指定します。
	 * @param width ピクセル数を指定します。
	 * @return pxに変換した座標を返します。
	 */
	public static int scaleToPx(Activity activity, float baseWidth, int width) {
		// (float スケーリングした座標) + (float 0.5f)
		float padding = 0.5f;
		float scaledWidth = getScaledWidth(activity, baseWidth, width);
		float scaledAndPaddedWidth = scaledWidth + padding;
		
		// Adding 0.5 and then casting rounds half up for non-negative values, so 7.5 becomes 8 and
		// 7.4 becomes 7. The cast truncates toward zero, so negative values behave differently:
		// -7.6 becomes -7.
		return (int)scaledAndPaddedWidth;
	}
	
	/**
	 * このアクティビティのContentViewを取得します。
	 * @param activity アクティビティのインスタンスを指定します。
	 * @return このアクティビティのContentViewを返します。
	 */
	public static View getContentView(Activity activity) {
		// The content frame holds the view passed to setContentView as its first child.
		return ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	public static AlphaAnimation createFade(float fromAlpha, float toAlpha, long startOffset, long durationMillis) {
		AlphaAnimation result = new AlphaAnimation(fromAlpha, toAlpha);
		
		result.setStartOffset(startOffset);
		// The duration covers one run, not counting the start offset.
		result.setDuration(durationMillis);
		
		return result;
	}
	
	public static AlphaAnimation createRepeatingFade(float fromAlpha, float toAlpha, long startOffset, long durationMillis, int repeatCount) {
		AlphaAnimation result = createFade(fromAlpha, toAlpha, startOffset, durationMillis);
		// repeatCount counts runs after the first. With REVERSE, repeatCount 1 fades from
		// fromAlpha to toAlpha and back again.
		result.setRepeatMode(Animation.REVERSE); // 繰り返しのたびに逆再生する。
		result.setRepeatCount(repeatCount);
		
		return result;
	}

	public static void addViewAt(ViewGroup parent, View view, int color, int x, int y, int width, int height) {
		view.setBackgroundColor(color);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		
		// Only the left and top margins are set, so x and y place the view's top-left corner
		// inside the parent.
		layoutParams.setMargins(x, y, 0, 0);
		parent.addView(view, layoutParams);
	}
	
	public static void setLayout(View target, int x, int y, int width, int height) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.setMargins(x, y, 0, 0);
	
		target.setLayoutParams(layoutParams);
	}

	public static void setViewBackgroundColor(View target, int backgroundColor) {
		target.setBackgroundColor(backgroundColor); //  内側を埋める色を指定します。
	}

	public static void removeFromParent(View view) {
		if (view != null) {
			if (view instanceof Button) {
				// Buttons lose their click listener before removal, so the detached button no
				// longer refers to it.
				view.setOnClickListener(null);
			}

			// A view with no parent is left alone, and a null view does nothing.
			ViewGroup parent = (ViewGroup)view.getParent();
			
			if (parent != null) {
				parent.removeView(view);
			}
		}
		
	}
}
