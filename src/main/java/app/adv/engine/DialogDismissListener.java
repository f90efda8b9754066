/*
 * Animation listener that frees the confirmDialog slot as soon as the closing animation starts,
 * but dismisses the held dialog only when it ends, so the view stays on screen while it slides
 * out.
 */
package app.adv.engine;

import android.content.DialogInterface;
import android.view.animation.Animation;

class DialogDismissListener implements Animation.AnimationListener {
    private final DialogInterface dialog;

    DialogDismissListener(DialogInterface dialog) {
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
