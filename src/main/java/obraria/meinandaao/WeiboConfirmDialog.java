/*
 * Shows a dialog offering either a return to the title or a link to an external page. The dialog
 * is built once and reused while the field is non-null. GoTitleClickListener clears the field, so
 * the next show() rebuilds it.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import app.util.DialogUtils;

/**
 * 微博誘導ダイアログ
 *
 */
public class WeiboConfirmDialog {

	Dialog dialog = null;

	/**
	 * ダイアログ表示
	 */
	public void show( final Activity activity ) {

		// ダイアログ作成処理
		if ( dialog == null ) {
			dialog = DialogUtils.createDialog(activity, R.style.layoutDialog, R.layout.weibo_confirm, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);
		}

		dialog.setOnCancelListener(new EmptyCancelListener(this));
		// ダイアログキャンセル処理は無効。必ずどれかを選択する必要がある。
		dialog.findViewById(R.id.goTitleButton).setOnClickListener(new GoTitleClickListener(this, activity));
		dialog.findViewById(R.id.goWeiboButton).setOnClickListener(new GoWeiboClickListener(this, activity));

		dialog.show();
	}
}
