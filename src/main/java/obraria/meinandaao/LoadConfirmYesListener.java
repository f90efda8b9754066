package obraria.meinandaao;

import android.view.View;

import app.util.DialogUtils;

import java.io.IOException;

/**
 * Loadダイアログの「はい」ボタン
 */
class LoadConfirmYesListener implements View.OnClickListener {
    /**
     * Loads the chosen slot into slot 0 and starts the game.
     */
    final LoadScreen screen;
    private final int slot;

    LoadConfirmYesListener(LoadScreen loadScreen, int slot) {
        screen = loadScreen;
        this.slot = slot;
    }

    @Override
    public void onClick(View view) {
        MainActivity.sePlayer.play(SoundEffect.sse01);

        // slotを選択し、selectSlotメソッドを実施。
        MainActivity.advEngine.saveData.copyFrame(slot, 0);

        // 保存処理
        try {
            MainActivity.advEngine.saveData.saveFrame(0);
        } catch (IOException e) {
            // The game still starts from the in-memory copy; the player is told that slot 0 was
            // not stored.
            e.printStackTrace();
            DialogUtils.showToast(view.getContext(), view.getContext().getString(R.string.save_error));
        }

        //Load画面避難
        screen.loadDialog.dismiss();
        // Cleared so the next confirm creates a new dialog.
        screen.loadDialog = null;
        // Must be set before the page switch.
        MainActivity.advEngine.scriptState = 1;
        // ゲーム画面へ遷移
        ScreenManager.show(screen.activity, PageId.ADV, false);
    }
}
