/*
 * Back button handler: disables every settings button, then starts the slide-out on the dialog
 * held in the slot.
 */
package app.adv.engine;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        OptionSettingDialog.setButtonsEnabled(false);
        OptionSettingDialog.hideWithAnimation(DialogManager.confirmDialog);
    }
}
