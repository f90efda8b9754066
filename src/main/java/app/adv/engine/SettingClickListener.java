/*
 * Forwards every choice-button click to OptionSettingDialog.onSettingClicked.
 */
package app.adv.engine;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        OptionSettingDialog.onSettingClicked(view);
    }
}
