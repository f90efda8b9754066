/*
 * Clears every character in the owning NameInputScreen's name field when the bound view is
 * clicked.
 */
package obraria.meinandaao;

import android.view.View;

class ClearInputListener implements View.OnClickListener {
	/**
	 * このクラスのインスタンスがメンバにいる親クラスのインスタンス参照。
	 */
	final NameInputScreen owner;

	ClearInputListener(NameInputScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.nameEdit.getEditableText().clear();
	}
}
