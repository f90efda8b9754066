/*
 * Holds two shared dialog slots: menuDialog for the in-game menu, and confirmDialog, which the
 * return-to-title confirmation, the backlog and the options panel each take in turn. Each of their
 * show methods returns early while the slot is filled. Menu buttons route through Menu1Listener to
 * Menu5Listener and CloseMenuListener, and the confirmation's yes, no and cancel paths empty
 * confirmDialog again.
 */
package app.adv.engine;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.DialogUtils;
import obraria.meinandaao.R;

public class DialogManager {
	public static Dialog menuDialog = null;
	public static Dialog confirmDialog = null;
	
	/** メニュー表示 **/
	public static void showMenu(Activity activity) {
		// The menu dialog is built only when its slot is empty and is reused otherwise. Its
		// listeners are still reattached on every call, each holding the current activity.
		if (menuDialog == null) {
			menuDialog = DialogUtils.createDialog(activity, R.style.layoutDialog, R.layout.menu_dialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);
		}
		menuDialog.setOnCancelListener(new CancelNoOpListener());
		menuDialog.findViewById(R.id.menu01).setOnClickListener(new Menu1Listener(activity));
		menuDialog.findViewById(R.id.menu02).setOnClickListener(new Menu2Listener(activity));
		menuDialog.findViewById(R.id.menu03).setOnClickListener(new Menu3Listener(activity));
		menuDialog.findViewById(R.id.menu04).setOnClickListener(new Menu4Listener(activity));
		menuDialog.findViewById(R.id.menu05).setOnClickListener(new Menu5Listener(activity));
		menuDialog.findViewById(R.id.close).setOnClickListener(new CloseMenuListener());
		
		menuDialog.show();
	}

	/** タイトル画面に戻る時の確認ダイアログ表示 */
	static void showConfirm(Activity activity) {
		// Returns while another dialog is in the slot, so a second tap on the menu item cannot
		// stack a second confirmation.
		if (confirmDialog != null) return;

		confirmDialog = DialogUtils.createDialog(activity, R.style.layoutDialog, R.layout.confirm_medium_dialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);
		((TextView) confirmDialog.findViewById(R.id.confirmText)).setText(R.string.back_title_confirm);
		confirmDialog.setOnCancelListener(new CancelConfirmListener());
		confirmDialog.findViewById(R.id.yesButton).setOnClickListener(new ConfirmYesListener());
		confirmDialog.findViewById(R.id.noButton).setOnClickListener(new ConfirmNoListener());
		confirmDialog.show();
	}
}
