package obraria.meinandaao;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.IOException;

/**
 * Handles the visit-website button on a dialog owned by the title screen; stops the review prompt
 * before leaving the app.
 */
class VisitWebsiteClickListener implements View.OnClickListener {
    final TitleScreen owner;
    private final Dialog dialog;

    VisitWebsiteClickListener(TitleScreen titleScreen, Dialog dialog) {
        owner = titleScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MainActivity.sePlayer.play(SoundEffect.sse01, 1, 0);
        try {
            // Cleared first so the review prompt stops once the review page is opened; a failed
            // write is only logged and the link still opens.
            MainActivity.advEngine.gameSettings.setReviewDispFlg(false);
        } catch (IOException e) {
            //ignore
            e.printStackTrace();
        }

        Uri uri = Uri.parse("http://android.myapp.com/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        owner.activity.startActivity(intent);
        // Dismissed after the view intent is started.
        dialog.dismiss();
    }
}
