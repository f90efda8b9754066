/*
 * Cancel listener for the load confirmation dialog; it runs nothing, so a cancel leaves loadDialog
 * set and no slot loaded.
 */
package obraria.meinandaao;

import android.content.DialogInterface;

/**
 * Load画面用キャンセル処理
 */
class LoadCancelListener implements DialogInterface.OnCancelListener {
    final LoadScreen screen;

    LoadCancelListener(LoadScreen loadScreen) {
        screen = loadScreen;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //Loadキャンセル処理は無効。
    }
}
