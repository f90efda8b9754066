/*
 * Empty cancel listener attached by WeiboConfirmDialog; a cancel runs no game code, so the title
 * and link buttons are the only actions.
 */
package obraria.meinandaao;

import android.content.DialogInterface;

class EmptyCancelListener implements DialogInterface.OnCancelListener {
    final WeiboConfirmDialog owner;

    EmptyCancelListener(WeiboConfirmDialog weiboConfirmDialog) {
        owner = weiboConfirmDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // ダイアログキャンセル処理は無効。必ずどれかを選択する必要がある。
    }
}
