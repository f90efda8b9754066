package app.adv.engine;

import android.content.DialogInterface;

class CancelConfirmListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Runs when the confirmation is cancelled. It clears menuDialog, not confirmDialog.
        DialogManager.menuDialog = null;
    }
}
