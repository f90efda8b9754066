/*
 * Builds the title page and its dialogs. show() starts the title music if it is not already
 * playing and wires the four buttons. On the first show after app start only, it also runs the
 * appear animation and the review prompt. Then it clears MainActivity.b_isAppliInited, and it
 * reopens the continue dialog when MainActivity.reopenContinueDialog is set. The create methods
 * inflate dialogs and attach listener classes that reach back through activity, continueDialog and
 * stopTitleMusic. StartClickListener and show() assign continueDialog; NewGameClickListener and
 * ConfirmRestartClickListener dismiss it.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import app.util.CodecUtils;
import app.util.DialogUtils;

import java.io.IOException;
import java.security.InvalidKeyException;

public class TitleScreen implements Screen {
    // references
    Activity activity;
    /**
     * Null until the continue dialog is first created.
     */
    Dialog continueDialog;

    // attributes
    private int startCount;

    public TitleScreen(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show() {
        // Music that is already playing, for example after coming back from Help or Memory, is
        // left running and not reloaded.
        if (!MainActivity.bgmPlayer.isPlaying()) {
            try {
                MainActivity.bgmPlayer.loadAndPrepare(true, "scenario/snd/title_bgm.enc");
                MainActivity.bgmPlayer.play(true);
                MainActivity.bgmPlayer.setEnabled(true);
            } catch (InvalidKeyException ike) {
                ike.printStackTrace();
                MainActivity.networkClient.showDialog(13, 4, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Button startButton = (Button) activity.findViewById(R.id.start_btn);
        Button helpButton = (Button) activity.findViewById(R.id.help_btn);
        Button memoryButton = (Button) activity.findViewById(R.id.memory_btn);
        Button weiboButton = (Button) activity.findViewById(R.id.weibo_btn);
        startButton.setOnClickListener(new StartClickListener(this));
        helpButton.setOnClickListener(new HelpClickListener(this));
        memoryButton.setOnClickListener(new MemoryClickListener(this));
        weiboButton.setOnClickListener(new WeiboClickListener(this));
        // One Animation object is shared by all four buttons, and its listener toggles only three
        // of them.
        Animation appearAnimation = AnimationUtils.loadAnimation(activity, R.anim.btn_title_anim);
        appearAnimation.setAnimationListener(new ButtonAnimationListener(this));

        // animate the buttons only on the first display
        if (MainActivity.b_isAppliInited == true) {
            startButton.setAnimation(appearAnimation);
            helpButton.setAnimation(appearAnimation);
            memoryButton.setAnimation(appearAnimation);
            weiboButton.setAnimation(appearAnimation);
        }

        // ask for a review every 20th start-up
        if (MainActivity.advEngine.saveData.getFlag("review") == 1) {
            // The prompt needs the save flag "review" to equal 1, the first show since app start,
            // and reviewDispFlg still true.
            if (MainActivity.b_isAppliInited && MainActivity.advEngine.gameSettings.getReviewDispFlg()) {
                this.startCount = MainActivity.advEngine.gameSettings.getStartUpCnt();
                // With the default stored 0, the first start shows the dialog and stores 1. Later
                // starts store 2 up to 20, and reading 20 shows it again.
                if ((startCount % 20) == 0) {
                    createReviewDialog().show();
                    startCount = 1;
                } else {
                    startCount++;
                }
                try {
                    MainActivity.advEngine.gameSettings.setStartUpCnt(startCount);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Cleared only after both the animation and review checks have read it; clearing it
        // earlier would turn off both.
        MainActivity.b_isAppliInited = false;

        // Back from the load page the continue dialog opens at once, and createContinueDialog
        // clears the flag so this happens once.
        if (MainActivity.reopenContinueDialog) {
            continueDialog = createContinueDialog();
            continueDialog.show();
        }

        // Only a request for garbage collection, which the runtime may ignore.
        System.gc();
    }

    public Dialog createContinueDialog() {
        Dialog dialog = DialogUtils.createDialog(activity, R.style.layoutDialog, R.layout.dialog_title_start, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);

        // Loads slot 0 before the dialog reads the title and save time from frames[0].
        MainActivity.advEngine.saveData.loadFrame(0);

        Button continueButton = (Button) dialog.findViewById(R.id.continueButton);
        Button otherDataButton = (Button) dialog.findViewById(R.id.otherDataButton);
        Button restartButton = (Button) dialog.findViewById(R.id.restartButton);
        Button windowCloseButton = (Button) dialog.findViewById(R.id.windowClose);
        TextView lastDataInfo = (TextView) dialog.findViewById(R.id.lastDataInfo);

        // When the flag is off, the continue button is disabled with its disabled image, and
        // lastDataInfo keeps the layout's text.
        if (MainActivity.advEngine.gameSettings.getContinueDispFlg()) {
            continueButton.setOnClickListener(new StartAdvClickListener(this, dialog));
            lastDataInfo.setText(MainActivity.advEngine.saveData.frames[0].saveTitle + " " + CodecUtils.formatMillis(MainActivity.advEngine.saveData.frames[0].lastUpdateMillis, AppConstants.dateTimeFormat));
        } else {
            continueButton.setEnabled(false);
            continueButton.setBackgroundResource(R.drawable.btn_start01_disable);
        }
        otherDataButton.setOnClickListener(new LoadClickListener(this, dialog));
        // The restart handler gets no dialog, because it closes screen.continueDialog itself.
        restartButton.setOnClickListener(new NewGameClickListener(this));
        windowCloseButton.setOnClickListener(new CloseClickListener(this, dialog));

        // Cleared here, so show() reopens the dialog only once each time the flag is set.
        MainActivity.reopenContinueDialog = false;

        return dialog;
    }

    /**
     * NewGameClickListener shows this over the continue dialog; No closes only this dialog, and
     * Yes closes both and starts a new game.
     */
    public Dialog createConfirmDialog() {
        Dialog dialog = DialogUtils.createDialog(activity, R.style.layoutDialog, R.layout.confirm_large_dialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);
        Button noButton = (Button) dialog.findViewById(R.id.confirmNoButton);
        Button yesButton = (Button) dialog.findViewById(R.id.confirmYesButton);

        noButton.setOnClickListener(new CancelClickListener(this, dialog));
        yesButton.setOnClickListener(new ConfirmRestartClickListener(this, dialog));

        return dialog;
    }

    /**
     * Stops the title music before the title is left; failures are only logged.
     */
    public void stopTitleMusic() {
        try {
            MainActivity.bgmPlayer.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Review prompt: No turns the prompt off for good, Later just closes, and Yes is handled by
     * VisitWebsiteClickListener.
     */
    private Dialog createReviewDialog() {
        Dialog dialog = DialogUtils.createDialog(activity, R.style.layoutDialog, R.layout.review_request, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);

        Button noButton = (Button) dialog.findViewById(R.id.noButton);
        Button laterButton = (Button) dialog.findViewById(R.id.laterButton);
        Button yesButton = (Button) dialog.findViewById(R.id.yesButton);

        noButton.setOnClickListener(new ReviewNoClickListener(this, dialog));
        laterButton.setOnClickListener(new ReviewLaterClickListener(this, dialog));
        yesButton.setOnClickListener(new VisitWebsiteClickListener(this, dialog));

        return dialog;
    }
}
