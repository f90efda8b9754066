package app.adv.engine;

import android.content.DialogInterface;

/**
 * Listens for cancels of the load confirm dialog. Cancelling it does nothing further.
 */
class LoadCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
