/*
 * Closing-animation listener for the settings panel. It frees the slot as the slide-out begins, so
 * other dialogs and the menu's close button work again at once. The held dialog is dismissed only
 * when the animation finishes.
 */
package app.adv.engine;

import android.content.DialogInterface;
import android.view.animation.Animation;

class SettingDismissListener implements Animation.AnimationListener {
    private final DialogInterface dialog;

    SettingDismissListener(DialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        DialogManager.confirmDialog = null;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
