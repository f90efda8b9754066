/*
 * Does nothing on cancel, so a cancelled menu stays in menuDialog.
 */
package app.adv.engine;

import android.content.DialogInterface;

class CancelNoOpListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
