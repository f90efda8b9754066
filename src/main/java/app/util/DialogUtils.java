package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class DialogUtils {
	/**
	 * ダイアログを作成します。
	 * @param context コンテキストを指定します。
	 * @param theme テーマ番号を指定します。
	 * @param contentViewId リソースのidを指定します。(例) R.layout.my_dialog
	 * @param width ダイアログの幅を指定します。
	 * @param height ダイアログの高さを指定します。
	 * @param cancelable ダイアログをキャンセルできるかどうかを真偽値で指定します。
	 * @param fullscreen フルスクリーンにするかどうかを真偽値で指定します。true : ステータスバー部分の表示を無効にする, false : ステータスバー部分の表示を有効にする
	 * @return 作成したダイアログを返します。
	 */
	public static Dialog createDialog(Context context, int theme, int contentViewId, int width, int height, boolean cancelable, boolean fullscreen) {
		Dialog dialog = new Dialog(context, theme);
		
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentViewId);
		// Sizes are in px or MATCH_PARENT/WRAP_CONTENT.
		dialog.getWindow().setLayout(width, height);
		dialog.setCancelable(cancelable);

		if (fullscreen) { // フルスクリーン表示の場合
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		return dialog;
	}
	
	public static void disableBackKey(Dialog target) {
		// Consumes every key, so no key can dismiss the dialog.
		target.setOnKeyListener(new BackKeyBlocker());
	}
	
	public static void showToast(Context context, CharSequence text) {
		// The application context keeps the toast from holding the activity after it finishes.
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
