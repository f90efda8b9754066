/*
 * Handles the web button on the title screen by showing a confirm alert with an info icon. Yes
 * goes to OpenWeiboClickListener and No to CancelDialogClickListener. Both receive this listener
 * to reach the title activity, and the click sound plays in those handlers, not on this tap.
 */
package obraria.meinandaao;

import android.app.AlertDialog;
import android.view.View;

class WeiboClickListener implements View.OnClickListener {
    // references
    final TitleScreen screen;

    WeiboClickListener(TitleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(screen.activity);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.web_confirm);
        builder.setPositiveButton(R.string.yes, new OpenWeiboClickListener(this));
        builder.setNegativeButton(R.string.no, new CancelDialogClickListener(this));

        // Builds and shows a new alert on each tap.
        builder.show();
    }
}
