/*
 * Starts the settings slide-out on a back-key press, acting only on key-down and only while the
 * slot is filled, so presses after the animation clears the slot are ignored. It returns false in
 * every case, leaving the event unconsumed.
 */
package app.adv.engine;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (DialogManager.confirmDialog != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int key = event.getKeyCode();

            switch (key) {
                case KeyEvent.KEYCODE_BACK:
                    OptionSettingDialog.setButtonsEnabled(false);
                    OptionSettingDialog.hideWithAnimation(dialog);
                    break;
            }
        }

        return false;
    }
}
