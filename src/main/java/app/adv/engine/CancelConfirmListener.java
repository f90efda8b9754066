package app.adv.engine;

import android.content.DialogInterface;

class CancelConfirmListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Runs when the confirmation is cancelled. Like no, it frees the confirmDialog slot.
        DialogManager.confirmDialog = null;
    }
}
