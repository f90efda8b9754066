package obraria.meinandaao;

import android.app.Activity;

/**
 * Acts once on the engine's state, then returns it to idling.
 */
public class ScriptStateHandler {
	public ScriptState state = ScriptState.idling;
	private Activity activity;
	// Each dialog is reused across shows, as the dialogs expect.
	private WeiboConfirmDialog weiboConfirmDialog = new WeiboConfirmDialog();
	private ConfirmDialog confirmDialog = new ConfirmDialog();

	public ScriptStateHandler(Activity activity) {
		this.activity = activity;
	}

	public void dispatch() {
		switch (state) {
		case endOfScript:
			// シナリオ終了: タイトルか微博へ
			weiboConfirmDialog.show(activity);
			break;
		case nextScript:
			// 次のシナリオのダウンロード確認
			confirmDialog.show(activity);
			break;
		case goTitle:
			// Without keep, the back history is dropped on the way to the title.
			ScreenManager.show(activity, PageId.Title, false);
			break;
		default:
			break;
		}
		// Reset after every state, including idling, so each state acts only once even if dispatch
		// runs again.
		state = ScriptState.idling;
	}
}
