/*
 * Sets up the name entry page. show fills the edit field with the saved first name, limits input
 * through filters, and attaches back, erase, enter and text-watch handlers, which reach back into
 * this object's package fields. On the NameInput page the back button is hidden and a
 * network-client dialog is shown. createNameDialog builds a separate dialog whose yes button gets
 * a DismissDialogListener.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.util.DialogUtils;

public class NameInputScreen implements Screen {
	EditText nameEdit;
	PageId screen;
	Activity activity;
	/**
	 * Punctuation and spaces are stripped first, and the input is then capped at five characters.
	 */
	private InputFilter[] filters = { new PunctuationInputFilter(), new InputFilter.LengthFilter(5) };

	public NameInputScreen(Activity a, PageId pageId) {
		this.activity = a;
		this.screen = pageId;
	}

	final Dialog createNameDialog() {
		Dialog dialog = DialogUtils.createDialog(this.activity, R.style.layoutDialog, R.layout.name_input_dialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);

		Button yesButton = (Button) dialog.findViewById(R.id.nameEditYesButton);
		yesButton.setOnClickListener(new DismissDialogListener(this, dialog));
		return dialog;
	}

	@Override
	public void show() {
		Button nameEditBackButton = (Button) this.activity.findViewById(R.id.nameEditBackButton);
		this.nameEdit = ((EditText) this.activity.findViewById(R.id.nameEditText));
		Button nameEditEnterButton = (Button) this.activity.findViewById(R.id.nameEditEnterButton);
		Button nameErasebutton = (Button) this.activity.findViewById(R.id.nameErasebutton);
		ImageView nameEditHeader = (ImageView) this.activity.findViewById(R.id.nameEditHeader);

		// Only the NameInput page swaps the header, and other page ids keep the layout's header
		// and a visible back button.
		if (PageId.NameInput == this.screen) {
			nameEditHeader.setImageResource(R.drawable.title_name_entry);
			// The back button keeps its layout space but cannot be seen.
			nameEditBackButton.setVisibility(View.INVISIBLE);
		}

		this.nameEdit.setText(MainActivity.advEngine.gameSettings.getMyCharaFirstName());
		this.nameEdit.setFilters(this.filters);

		// getInputExtras(true) creates the extras bundle if none exists, so the emoji keys can
		// always be put on it.
		Bundle myOptions = this.nameEdit.getInputExtras(true);
		myOptions.putBoolean("allowEmoji", false);
		myOptions.putBoolean("allowDecoEmoji", false);

		if (PageId.NameInput == this.screen) {
			MainActivity.networkClient.showDialog(3, -1, null);
		}

		// The erase button starts visible only if the loaded name is non-empty, and the watcher
		// added below is given the button for later changes.
		String editString = this.nameEdit.getText().toString();
		if (editString.equals("")) {
			nameErasebutton.setVisibility(View.INVISIBLE);
		} else {
			nameErasebutton.setVisibility(View.VISIBLE);
		}

		nameEditBackButton.setOnClickListener(new NameInputBackClickListener(this));
		this.nameEdit.addTextChangedListener(new EraseVisibilityWatcher(this, nameErasebutton));
		nameErasebutton.setOnClickListener(new ClearInputListener(this));
		nameEditEnterButton.setOnClickListener(new SubmitInputListener(this));
	}
}
