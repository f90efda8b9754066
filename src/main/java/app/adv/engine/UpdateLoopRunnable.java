/*
 * Drives the engine's frame loop. Each run draws a frame only once the game view is ready, then
 * posts itself to the handler again.
 */
package app.adv.engine;

class UpdateLoopRunnable implements Runnable {
	final AdvEngine owner;
	UpdateLoopRunnable(AdvEngine pOwner) {
		owner = pOwner;
	}
	@Override
	public void run() {
		if (owner.gameView.ready) {
			owner.drawFrame();
		}
		// The loop keeps going while both fields are non-null. Setting either to null stops it
		// after the current run.
		if (owner.handler != null && owner.loopRunnable != null) {
			owner.handler.post(this);
		}
	}
}
