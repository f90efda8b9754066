package obraria.meinandaao;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.IOException;

/**
 * Handles the visit-website button on a dialog owned by the title screen; saves game data before
 * leaving the app.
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
            // Saved first so progress is kept while another app is in front; a failed save is only
            // logged and the link still opens.
            MainActivity.advEngine.gameData.save(false);
        } catch (IOException e) {
            //ignore
            e.printStackTrace();
        }

        Uri uri = Uri.parse("http://android.myapp.com/");
        Intent it2  = new Intent(Intent.ACTION_VIEW, uri);
        owner.activity.startActivity(it2);
        // Dismissed after the view intent is started.
        dialog.dismiss();
    }
}
