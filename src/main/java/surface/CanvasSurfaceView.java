/*
 * Wraps a SurfaceView for direct drawing. The ready flag turns true when the surface is created
 * and false when it is destroyed, and it gates both halves of a frame. getBackSurfaceCanvas locks
 * and returns the canvas, or null when not ready, and postCanvas unlocks and shows it. Each
 * non-null canvas must therefore be passed back to postCanvas.
 */
package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * サーフェイスビューを管理するクラス
 * 初期化時の管理をこのクラスで実施しています。
 * Android では通常のビューのキャンバス描写は、キャンバス（仮想バッファ）へ描写し、すべて
 * 描画終わった段階でキャンバスを転送するようになっています。
 *
 */

public class CanvasSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public boolean ready = false;
	private SurfaceHolder holder = null;

	public CanvasSurfaceView(Context context) {
		super(context);
		ready = false;
		holder = getHolder();
		holder.addCallback(this);
	}
	
	public void postCanvas(Canvas targetCanvas) {
		if (ready){
			holder.unlockCanvasAndPost(targetCanvas);
		}
	}
	
	public Canvas getBackSurfaceCanvas() {
		Canvas backCanvas = null;
		if (ready && holder != null){
			backCanvas = holder.lockCanvas();
		}
		return backCanvas;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 // Fixes the buffer size to the view's current size before drawing is allowed.
		 this.holder.setFixedSize(getWidth(), getHeight());
		 ready = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		ready = false;
	}
}
