/*
 * Drives the load screen: show() attaches the back button and three slot buttons, then fills each
 * slot's title and date from MainActivity.advEngine.saveData.frames[1..3]. Tapping a slot calls
 * showLoadConfirm with its number, which opens a shared confirmation dialog whose yes listener
 * receives that slot. loadDialog is created lazily and reused while non-null, and the yes and no
 * listeners set it back to null. Nothing is wired when advEngine is null.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CodecUtils;
import app.util.DialogUtils;

/**
 * Load画面処理
 */
public class LoadScreen implements Screen {

    /**  ベースとなるActivity */
    Activity activity = null;

    /**
     * Shared confirmation dialog; it is null until the first slot tap and again after yes or no,
     * but it is kept after a cancel.
     */
    Dialog loadDialog = null;

    public LoadScreen(Activity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show() {

        // Without an engine there is no save data to read, so the buttons get no listeners and the
        // slot texts stay as laid out.
        if ( MainActivity.advEngine != null ) {

            activity.findViewById(R.id.backButton).setOnClickListener(new BackButtonClickListener(this));

            activity.findViewById(R.id.saveFrame01Button).setOnClickListener(new SaveFrame1ClickListener(this));
            activity.findViewById(R.id.saveFrame02Button).setOnClickListener(new SaveFrame2ClickListener(this));
            activity.findViewById(R.id.saveFrame03Button).setOnClickListener(new SaveFrame3ClickListener(this));

            // Runs after the listeners are set because setOnClickListener makes a view clickable;
            // this order lets an empty slot end up unclickable.
            updateSaveFrames();
        }
    }

    /**
     * Slot is 1 to 3, matching the saveData.frames index.
     */
    final void showLoadConfirm(final int slot) {

        // Reused across slot taps; the text and all three listeners are reset below each time, so
        // the yes button always carries the latest slot.
        if (loadDialog == null) {
            loadDialog = DialogUtils.createDialog(activity, R.style.layoutDialog, R.layout.confirm_medium_dialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);
        }

        TextView openTitle = (TextView) loadDialog.findViewById(R.id.confirmText);
        openTitle.setText(R.string.load_confirm);

        loadDialog.setOnCancelListener(new LoadCancelListener(this));
        // A new yes listener replaces the old one; for example, tapping slot 2 after cancelling
        // slot 1 loads slot 2.
        loadDialog.findViewById(R.id.yesButton).setOnClickListener(new LoadConfirmYesListener(this, slot));
        loadDialog.findViewById(R.id.noButton).setOnClickListener(new LoadConfirmNoListener(this));

        loadDialog.show();

    }

    /**
     * 更新保存框
     */
    public void updateSaveFrames() {
        // A slot counts as filled only with a non-empty title and a positive timestamp; a titled
        // slot whose lastUpdateMillis is 0 is treated as empty.
        if (MainActivity.advEngine.saveData.frames[1].saveTitle.length() > 0 && MainActivity.advEngine.saveData.frames[1].lastUpdateMillis > 0l) {
            ((TextView) activity.findViewById(R.id.saveFrame01Title)).setText(MainActivity.advEngine.saveData.frames[1].saveTitle);
            ((TextView) activity.findViewById(R.id.saveFrame01Date)).setText(CodecUtils.formatMillis(MainActivity.advEngine.saveData.frames[1].lastUpdateMillis, AppConstants.dateTimeFormat));
        } else {
            // Empty slots keep their laid-out texts and stop responding to taps.
            RelativeLayout saveFrame01Button = (RelativeLayout) activity.findViewById(R.id.saveFrame01Button);
            saveFrame01Button.setClickable(false);
        }

        // Same rule for slot 2.
        if (MainActivity.advEngine.saveData.frames[2].saveTitle.length() > 0 && MainActivity.advEngine.saveData.frames[2].lastUpdateMillis > 0l) {
            ((TextView) activity.findViewById(R.id.saveFrame02Title)).setText(MainActivity.advEngine.saveData.frames[2].saveTitle);
            ((TextView) activity.findViewById(R.id.saveFrame02Date)).setText(CodecUtils.formatMillis(MainActivity.advEngine.saveData.frames[2].lastUpdateMillis, AppConstants.dateTimeFormat));
        } else {
            RelativeLayout saveFrame02Button = (RelativeLayout) activity.findViewById(R.id.saveFrame02Button);
            saveFrame02Button.setClickable(false);
        }

        // Same rule for slot 3.
        if (MainActivity.advEngine.saveData.frames[3].saveTitle.length() > 0 && MainActivity.advEngine.saveData.frames[3].lastUpdateMillis > 0l) {
            ((TextView) activity.findViewById(R.id.saveFrame03Title)).setText(MainActivity.advEngine.saveData.frames[3].saveTitle);
            ((TextView) activity.findViewById(R.id.saveFrame03Date)).setText(CodecUtils.formatMillis(MainActivity.advEngine.saveData.frames[3].lastUpdateMillis, AppConstants.dateTimeFormat));
        } else {
            RelativeLayout saveFrame03Button = (RelativeLayout) activity.findViewById(R.id.saveFrame03Button);
            saveFrame03Button.setClickable(false);
        }
    }

}
