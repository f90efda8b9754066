package app.adv.engine;

import android.graphics.Bitmap;

/**
 * One image layer of the engine: its image, where it is drawn and the effect that moves it.
 */
public class Layer {
	// 画像
	public String imagePath = "";
	public Bitmap bitmap = null;
	// 1-9: LT, LM, LB, CT, CM, CB, RT, RM, RB
	public int align = 3;
	public boolean loop = false;
	public boolean async = false;
	public boolean scrollLoop = false;
	// 効果 (0 none, 1 fade, 2-5 scroll) and its length in frames
	public int effectType = 0;
	public int duration = 0;
	public int countDown = 0;
	// 位置と倍率
	public float baseX = 0.0f;
	public float baseY = 0.0f;
	/**
	 * Scale factors of 1 draw the image at its own size.
	 */
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
	public float moveX = 0.0f;
	public float moveY = 0.0f;
	public float x = 0.0f;
	public float y = 0.0f;
}
