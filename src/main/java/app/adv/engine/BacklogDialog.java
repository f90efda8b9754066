/*
 * Shows the backlog as a full-screen panel held in the DialogManager.confirmDialog slot, listing
 * each backLogList entry as an optional bracketed name line, its text and a blank line. The panel
 * slides in on show. animateDismissBacklog plays the reverse slide and leaves dismissal to an
 * animation listener. Like setBackButtonEnabled, it reaches the view through the slot, so both
 * need the backlog to still hold it.
 */
package app.adv.engine;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.DialogUtils;
import obraria.meinandaao.MainActivity;
import obraria.meinandaao.R;

public class BacklogDialog {
	public static void show(Activity activity) {
		// Returns at once while any dialog holds the shared slot, so the backlog never opens over
		// the options panel or the return-to-title confirmation.
		if (DialogManager.confirmDialog != null) return;

		DialogManager.confirmDialog = DialogUtils.createDialog(activity,
                android.R.style.Theme_Panel,
                R.layout.backlog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false, true);

		String log = "";
		// For an entry whose name replaceCharaName turns into A, with text hi, this appends "[ A
		// ]\nhi\n\n". An empty name gives "\nhi\n\n", and an empty list leaves the view blank.
		for (int i = 0; i < MainActivity.advEngine.backLogList.size(); i++) {
			log += MainActivity.advEngine.backLogList.get(i).name.length() > 0 ?
                    "[ " + MainActivity.advEngine.replaceCharaName(MainActivity.advEngine.backLogList.get(i).name) + " ]\n" : "\n";
			log += MainActivity.advEngine.backLogList.get(i).value + "\n";
			log += "\n"; //１行あける
		}
		TextView tvBacklog = ((TextView) DialogManager.confirmDialog.findViewById(R.id.log));
		tvBacklog.setText(log);
		DialogManager.confirmDialog.findViewById(R.id.backButton).setOnClickListener(
			new BackButtonListener());

		final ScrollView scrollV = (ScrollView) DialogManager.confirmDialog.findViewById(R.id.backLogScroll);
		// Posted instead of run now, so the runnable executes only after show() at the end of this
		// method.
		scrollV.post(new ScrollRunnable(scrollV, tvBacklog));

		DialogManager.confirmDialog.setOnKeyListener(new KeyDismissListener());

		ViewGroup root = (ViewGroup) DialogManager.confirmDialog.findViewById(android.R.id.content);
		View contentView = root.getChildAt(0);
		Animation transitionRightInAnim = AnimationUtils.loadAnimation(activity, R.anim.transition_right_in);
		contentView.setAnimation(transitionRightInAnim);

		DialogManager.confirmDialog.show();
	}

	/**
	 * 逆アニメーションでダイアログ非表示
	 */
	static void animateDismissBacklog(DialogInterface dialog) {
		// Finds the content root through the slot rather than the argument, so this must run
		// before anything clears DialogManager.confirmDialog.
		ViewGroup root = (ViewGroup) DialogManager.confirmDialog.findViewById(android.R.id.content);
		Animation transitionRightOutAnim = AnimationUtils.loadAnimation(DialogManager.confirmDialog.getContext(),
				R.anim.transition_right_out);

		transitionRightOutAnim.setAnimationListener(new DismissAnimationListener(dialog));

		root.getChildAt(0).startAnimation(transitionRightOutAnim);
	}

	static void setBackButtonEnabled(boolean flag) {
		DialogManager.confirmDialog.findViewById(R.id.backButton).setEnabled(flag);
	}

}
