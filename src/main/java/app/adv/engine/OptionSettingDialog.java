/*
 * Builds and drives the full-screen settings panel for text speed, BGM volume, SE volume and
 * notification, held in the DialogManager.confirmDialog slot. Each group acts like a radio set:
 * the button matching the stored setting shows its on drawable and is made unclickable, so only
 * the other choices fire. A click first restores the old selection's normal look, then stores the
 * new value, pushes any volume change to the sound players and marks the new selection. Leaving
 * through the back button or back key disables every button and starts a slide-out whose listener
 * frees the slot and dismisses the dialog.
 */
package app.adv.engine;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import app.util.DialogUtils;
import obraria.meinandaao.AppConstants;
import obraria.meinandaao.MainActivity;
import obraria.meinandaao.R;
import obraria.meinandaao.SoundEffect;

import java.io.IOException;

public class OptionSettingDialog {
	
	/**
	 * Button references are static and refilled by each showOptionSetting call, so they point into
	 * the most recently built panel and are null before the first call. Every other method here
	 * needs them set.
	 */
	private static Button textSpeedSlowButton = null;
	private static Button textSpeedNormalButton = null;
	private static Button textSpeedFastButton = null;
	private static Button textSpeedAllButton = null;
	
	/**
	 * The six BGM buttons, off plus levels one to five, match stored volumes 0 to 5, and the SE
	 * group below uses the same layout.
	 */
	private static Button bgmVolumeOffButton = null;
	private static Button bgmVolume1Button = null;
	private static Button bgmVolume2Button = null;
	private static Button bgmVolume3Button = null;
	private static Button bgmVolume4Button = null;
	private static Button bgmVolume5Button = null;
	
	private static Button seVolumeOffButton = null;
	private static Button seVolume1Button = null;
	private static Button seVolume2Button = null;
	private static Button seVolume3Button = null;
	private static Button seVolume4Button = null;
	private static Button seVolume5Button = null;
	
	/**
	 * Only two notification buttons, for the stored boolean false and true.
	 */
	private static Button notificationOffButton = null;
	private static Button notificationOnButton = null;
	
	/**
	 * The back button belongs to no group: it gets its own SettingBackListener and is never
	 * highlighted.
	 */
	private static Button settingBackButton = null;
	
	/**
	 * One shared listener instance serves all eighteen choice buttons. It forwards the clicked
	 * view to onSettingClicked, which tells them apart by id.
	 */
	private static View.OnClickListener clickListener = new SettingClickListener();
	
	/**
	 * Marks the current selection in each group by swapping in its on drawable and turning off its
	 * clicks. Drawables are numbered one above the value, so BGM volume 3 gives bgmVolume3Button
	 * the btn_set_b_4_on image. A value outside a group's cases matches nothing and leaves that
	 * group unmarked.
	 */
	private static void updateButtonStates() {
		switch(MainActivity.advEngine.gameSettings.getTextSpeed()) {
		case 0:
			textSpeedSlowButton.setBackgroundResource(
					R.drawable.btn_set_a_1_on);
			textSpeedSlowButton.setClickable(false);
			break;
		case 1:
			textSpeedNormalButton.setBackgroundResource(
					R.drawable.btn_set_a_2_on);
			textSpeedNormalButton.setClickable(false);
			break;
		case 2:
			textSpeedFastButton.setBackgroundResource(
					R.drawable.btn_set_a_3_on);
			textSpeedFastButton.setClickable(false);
			break;
		case 3:
			textSpeedAllButton.setBackgroundResource(
					R.drawable.btn_set_a_4_on);
			textSpeedAllButton.setClickable(false);
			break;
		}
		
		switch(MainActivity.advEngine.gameSettings.getBgmVolume()) {
		case 0:
			bgmVolumeOffButton.setBackgroundResource(
					R.drawable.btn_set_b_1_on);
			bgmVolumeOffButton.setClickable(false);
			break;
		case 1:
			bgmVolume1Button.setBackgroundResource(
					R.drawable.btn_set_b_2_on);
			bgmVolume1Button.setClickable(false);
			break;
		case 2:
			bgmVolume2Button.setBackgroundResource(
					R.drawable.btn_set_b_3_on);
			bgmVolume2Button.setClickable(false);
			break;
		case 3:
			bgmVolume3Button.setBackgroundResource(
					R.drawable.btn_set_b_4_on);
			bgmVolume3Button.setClickable(false);
			break;
		case 4:
			bgmVolume4Button.setBackgroundResource(
					R.drawable.btn_set_b_5_on);
			bgmVolume4Button.setClickable(false);
			break;
		case 5:
			bgmVolume5Button.setBackgroundResource(
					R.drawable.btn_set_b_6_on);
			bgmVolume5Button.setClickable(false);
			break;
		}
		
		switch(MainActivity.advEngine.gameSettings.getSeVolume()) {
		case 0:
			seVolumeOffButton.setBackgroundResource(
					R.drawable.btn_set_b_1_on);
			seVolumeOffButton.setClickable(false);
			break;
		case 1:
			seVolume1Button.setBackgroundResource(
					R.drawable.btn_set_b_2_on);
			seVolume1Button.setClickable(false);
			break;
		case 2:
			seVolume2Button.setBackgroundResource(
					R.drawable.btn_set_b_3_on);
			seVolume2Button.setClickable(false);
			break;
		case 3:
			seVolume3Button.setBackgroundResource(
					R.drawable.btn_set_b_4_on);
			seVolume3Button.setClickable(false);
			break;
		case 4:
			seVolume4Button.setBackgroundResource(
					R.drawable.btn_set_b_5_on);
			seVolume4Button.setClickable(false);
			break;
		case 5:
			seVolume5Button.setBackgroundResource(
					R.drawable.btn_set_b_6_on);
			seVolume5Button.setClickable(false);
			break;
		}
		
		// Notification is a plain two-way choice, so exactly one of its buttons is always marked.
		if (!MainActivity.advEngine.gameSettings.getNotification()) {
			notificationOffButton.setBackgroundResource(
					R.drawable.btn_set_c_1_on);
			notificationOffButton.setClickable(false);
		} else {
			notificationOnButton.setBackgroundResource(
					R.drawable.btn_set_c_2_on);
			notificationOnButton.setClickable(false);
		}
	}

	/**
	 * Copies the stored volume onto the players: index 0 handles BGM, index 1 handles SE, and any
	 * other index changes nothing. The stored value is used as an array index, so it must lie
	 * within the bounds of the steps array.
	 */
	private static void applySoundVolume(int index) {
		switch (index) {
			case 0:	//BGM
				// BGM uses bgmVolumeSteps, not volumeSteps, and only player 1.
				MainActivity.advEngine.soundPlayers[1].setSoundVolume(AppConstants.bgmVolumeSteps[MainActivity.advEngine.gameSettings.getBgmVolume()]);
				break;

			// SE volume goes to players 0, 2 and 3 and to the global sePlayer. With SE volume 2,
			// each gets volumeSteps[2].
			case 1:	//SE
				MainActivity.advEngine.soundPlayers[0].setSoundVolume(AppConstants.volumeSteps[MainActivity.advEngine.gameSettings.getSeVolume()]);
				MainActivity.advEngine.soundPlayers[2].setSoundVolume(AppConstants.volumeSteps[MainActivity.advEngine.gameSettings.getSeVolume()]);
				MainActivity.advEngine.soundPlayers[3].setSoundVolume(AppConstants.volumeSteps[MainActivity.advEngine.gameSettings.getSeVolume()]);

				MainActivity.sePlayer.setSoundVolume(AppConstants.volumeSteps[MainActivity.advEngine.gameSettings.getSeVolume()]);
				break;
		}
	}

	/**
	 * Does nothing while another dialog holds the slot. Otherwise the new panel takes the slot
	 * before any button lookup, since every lookup below goes through DialogManager.confirmDialog.
	 */
	public static void showOptionSetting(Activity activity) {
		if (DialogManager.confirmDialog != null) return;
		
		DialogManager.confirmDialog = DialogUtils.createDialog(activity, android.R.style.Theme_Panel, R.layout.option_setting, 
				WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, false, true);
		
		// Caches every button of this panel in the static fields, so onSettingClicked,
		// setButtonsEnabled and the state updaters can reach them later.
		textSpeedSlowButton          = (Button) DialogManager.confirmDialog.findViewById(R.id.textSpeedSlow);
		textSpeedNormalButton        = (Button) DialogManager.confirmDialog.findViewById(R.id.textSpeedNormal);
		textSpeedFastButton          = (Button) DialogManager.confirmDialog.findViewById(R.id.textSpeedFast);
		textSpeedAllButton           = (Button) DialogManager.confirmDialog.findViewById(R.id.textSpeedAllDosp);
		bgmVolumeOffButton           = (Button) DialogManager.confirmDialog.findViewById(R.id.bgmVolumeOff);
		bgmVolume1Button             = (Button) DialogManager.confirmDialog.findViewById(R.id.bgmVolume1);
		bgmVolume2Button             = (Button) DialogManager.confirmDialog.findViewById(R.id.bgmVolume2);
		bgmVolume3Button             = (Button) DialogManager.confirmDialog.findViewById(R.id.bgmVolume3);
		bgmVolume4Button             = (Button) DialogManager.confirmDialog.findViewById(R.id.bgmVolume4);
		bgmVolume5Button             = (Button) DialogManager.confirmDialog.findViewById(R.id.bgmVolume5);
		seVolumeOffButton            = (Button) DialogManager.confirmDialog.findViewById(R.id.seVolumeOff);
		seVolume1Button              = (Button) DialogManager.confirmDialog.findViewById(R.id.seVolume1);
		seVolume2Button              = (Button) DialogManager.confirmDialog.findViewById(R.id.seVolume2);
		seVolume3Button              = (Button) DialogManager.confirmDialog.findViewById(R.id.seVolume3);
		seVolume4Button              = (Button) DialogManager.confirmDialog.findViewById(R.id.seVolume4);
		seVolume5Button              = (Button) DialogManager.confirmDialog.findViewById(R.id.seVolume5);
		notificationOffButton        = (Button) DialogManager.confirmDialog.findViewById(R.id.notificationOff);
		notificationOnButton         = (Button) DialogManager.confirmDialog.findViewById(R.id.notificationOn);
		settingBackButton            = (Button) DialogManager.confirmDialog.findViewById(R.id.setteingBackButton);
		
		
		textSpeedSlowButton.setOnClickListener(         clickListener);
		textSpeedNormalButton.setOnClickListener(       clickListener);
		textSpeedFastButton.setOnClickListener(        clickListener);
		textSpeedAllButton.setOnClickListener(         clickListener);
		
		bgmVolumeOffButton.setOnClickListener(          clickListener);
		bgmVolume1Button.setOnClickListener(            clickListener);
		bgmVolume2Button.setOnClickListener(            clickListener);
		bgmVolume3Button.setOnClickListener(            clickListener);
		bgmVolume4Button.setOnClickListener(            clickListener);
		bgmVolume5Button.setOnClickListener(            clickListener);
		
		seVolumeOffButton.setOnClickListener(           clickListener);
		seVolume1Button.setOnClickListener(             clickListener);
		seVolume2Button.setOnClickListener(             clickListener);
		seVolume3Button.setOnClickListener(             clickListener);
		seVolume4Button.setOnClickListener(             clickListener);
		seVolume5Button.setOnClickListener(             clickListener);
		
		notificationOffButton.setOnClickListener(    clickListener);
		notificationOnButton.setOnClickListener(     clickListener);

		// The back key goes through SettingKeyListener, which takes the same disable-then-animate
		// path as the back button.
		DialogManager.confirmDialog.setOnKeyListener(new SettingKeyListener());

		settingBackButton.setOnClickListener(new SettingBackListener());

		// Must follow the setOnClickListener calls above, because Android's setOnClickListener
		// makes a view clickable again and would undo the setClickable(false) applied to the
		// current selections.
		updateButtonStates();

		ViewGroup root = (ViewGroup) DialogManager.confirmDialog.findViewById(android.R.id.content);
		View contentView = root.getChildAt(0);
		Animation transitionRightInAnim = AnimationUtils.loadAnimation(activity, R.anim.transition_right_in);
		// The slide-in is attached before show(), so it plays when the content is first drawn.
		// hideWithAnimation later runs the reverse on this same child view.
		contentView.setAnimation(transitionRightInAnim);

		DialogManager.confirmDialog.show();
	}

	/**
	 * 逆アニメーションでダイアログ非表示
	 */
	static void hideWithAnimation(DialogInterface dialog) {
		// Finds the view through the slot rather than the argument, so this must be called before
		// SettingDismissListener clears DialogManager.confirmDialog at animation start.
		ViewGroup root = (ViewGroup) DialogManager.confirmDialog.findViewById(android.R.id.content);
		Animation transitionRightOutAnim = AnimationUtils.loadAnimation(DialogManager.confirmDialog.getContext(),
				R.anim.transition_right_out);

		// The listener owns the actual dismissal, which happens only when the slide-out ends.
		transitionRightOutAnim.setAnimationListener(new SettingDismissListener(dialog));

		root.getChildAt(0).startAnimation(transitionRightOutAnim);
	}

	/**
	 * Handles one choice click in a fixed order: reset the old selection while the stored value
	 * still names it, store the new value, apply the volume for BGM or SE changes, mark the new
	 * selection, then play the click sound. Picking BGM volume 4 when 2 is stored resets
	 * bgmVolume2Button, stores 4, sets player 1 to bgmVolumeSteps[4] and marks bgmVolume4Button.
	 */
	static void onSettingClicked(View v) {
		// Has to run before any setter below, because it finds the button to restore from the
		// stored value.
		resetButtonStates();
		try {
			// Text speed and notification changes only update the stored setting. Only the volume
			// cases push a new level to the players.
			switch(v.getId()) {
				case R.id.textSpeedSlow:
					MainActivity.advEngine.gameSettings.setTextSpeed(0);
					break;
				case R.id.textSpeedNormal:
					MainActivity.advEngine.gameSettings.setTextSpeed(1);
					break;
				case R.id.textSpeedFast:
					MainActivity.advEngine.gameSettings.setTextSpeed(2);
					break;
				case R.id.textSpeedAllDosp:
					MainActivity.advEngine.gameSettings.setTextSpeed(3);
					break;
				case R.id.bgmVolumeOff:
					MainActivity.advEngine.gameSettings.setBgmVolume(0);
					applySoundVolume(0);
					break;
				case R.id.bgmVolume1:
					MainActivity.advEngine.gameSettings.setBgmVolume(1);
					applySoundVolume(0);
					break;
				case R.id.bgmVolume2:
					MainActivity.advEngine.gameSettings.setBgmVolume(2);
					applySoundVolume(0);
					break;
				case R.id.bgmVolume3:
					MainActivity.advEngine.gameSettings.setBgmVolume(3);
					applySoundVolume(0);
					break;
				case R.id.bgmVolume4:
					MainActivity.advEngine.gameSettings.setBgmVolume(4);
					applySoundVolume(0);
					break;
				case R.id.bgmVolume5:
					MainActivity.advEngine.gameSettings.setBgmVolume(5);
					applySoundVolume(0);
					break;
				case R.id.seVolumeOff:
					MainActivity.advEngine.gameSettings.setSeVolume(0);
					applySoundVolume(1);
					break;
				case R.id.seVolume1:
					MainActivity.advEngine.gameSettings.setSeVolume(1);
					applySoundVolume(1);
					break;
				case R.id.seVolume2:
					MainActivity.advEngine.gameSettings.setSeVolume(2);
					applySoundVolume(1);
					break;
				case R.id.seVolume3:
					MainActivity.advEngine.gameSettings.setSeVolume(3);
					applySoundVolume(1);
					break;
				case R.id.seVolume4:
					MainActivity.advEngine.gameSettings.setSeVolume(4);
					applySoundVolume(1);
					break;
				case R.id.seVolume5:
					MainActivity.advEngine.gameSettings.setSeVolume(5);
					applySoundVolume(1);
					break;
				case R.id.notificationOff:
					MainActivity.advEngine.gameSettings.setNotification(false);
					break;
				case R.id.notificationOn:
					MainActivity.advEngine.gameSettings.setNotification(true);
					break;
			}
			updateButtonStates();
			MainActivity.sePlayer.play(SoundEffect.sse01);
		} catch (IOException e) {
			// If a call in the block throws IOException, the remaining steps are skipped and only
			// the stack trace is printed.
			e.printStackTrace();
		}
	}

	/**
	 * Turns all nineteen buttons on or off together. Both close paths call it with false before
	 * the slide-out, so no choice or second back tap lands while the panel is leaving.
	 */
	static void setButtonsEnabled(boolean flag) {
		settingBackButton.setEnabled(flag);
		textSpeedSlowButton.setEnabled(flag);
		textSpeedNormalButton.setEnabled(flag);
		textSpeedFastButton.setEnabled(flag);
		textSpeedAllButton.setEnabled(flag);
		bgmVolumeOffButton.setEnabled(flag);
		bgmVolume1Button.setEnabled(flag);
		bgmVolume2Button.setEnabled(flag);
		bgmVolume3Button.setEnabled(flag);
		bgmVolume4Button.setEnabled(flag);
		bgmVolume5Button.setEnabled(flag);
		seVolumeOffButton.setEnabled(flag);
		seVolume1Button.setEnabled(flag);
		seVolume2Button.setEnabled(flag);
		seVolume3Button.setEnabled(flag);
		seVolume4Button.setEnabled(flag);
		seVolume5Button.setEnabled(flag);
		notificationOffButton.setEnabled(flag);
		notificationOnButton.setEnabled(flag);
	}

	/**
	 * Mirror of updateButtonStates: gives the currently stored selection in each group its normal
	 * drawable and makes it clickable again, leaving the other buttons as they are.
	 */
	private static void resetButtonStates() {
		switch(MainActivity.advEngine.gameSettings.getTextSpeed()) {
		case 0:
			textSpeedSlowButton.setBackgroundResource(R.drawable.btn_setting_text_speed_slow);
			textSpeedSlowButton.setClickable(true);
			break;
		case 1:
			textSpeedNormalButton.setBackgroundResource(R.drawable.btn_setting_text_speed_normal);
			textSpeedNormalButton.setClickable(true);
			break;
		case 2:
			textSpeedFastButton.setBackgroundResource(R.drawable.btn_setting_text_speed_fast);
			textSpeedFastButton.setClickable(true);
			break;
		case 3:
			textSpeedAllButton.setBackgroundResource(R.drawable.btn_setting_text_speed_alldisp);
			textSpeedAllButton.setClickable(true);
			break;
		}
		
		switch(MainActivity.advEngine.gameSettings.getBgmVolume()) {
		case 0:
			bgmVolumeOffButton.setBackgroundResource(R.drawable.btn_setting_volume_off);
			bgmVolumeOffButton.setClickable(true);
			break;
		case 1:
			bgmVolume1Button.setBackgroundResource(R.drawable.btn_setting_volume_1);
			bgmVolume1Button.setClickable(true);
			break;
		case 2:
			bgmVolume2Button.setBackgroundResource(R.drawable.btn_setting_volume_2);
			bgmVolume2Button.setClickable(true);
			break;
		case 3:
			bgmVolume3Button.setBackgroundResource(R.drawable.btn_setting_volume_3);
			bgmVolume3Button.setClickable(true);
			break;
		case 4:
			bgmVolume4Button.setBackgroundResource(R.drawable.btn_setting_volume_4);
			bgmVolume4Button.setClickable(true);
			break;
		case 5:
			bgmVolume5Button.setBackgroundResource(R.drawable.btn_setting_volume_5);
			bgmVolume5Button.setClickable(true);
			break;
		}
		
		switch(MainActivity.advEngine.gameSettings.getSeVolume()) {
		case 0:
			seVolumeOffButton.setBackgroundResource(R.drawable.btn_setting_volume_off);
			seVolumeOffButton.setClickable(true);
			break;
		case 1:
			seVolume1Button.setBackgroundResource(R.drawable.btn_setting_volume_1);
			seVolume1Button.setClickable(true);
			break;
		case 2:
			seVolume2Button.setBackgroundResource(R.drawable.btn_setting_volume_2);
			seVolume2Button.setClickable(true);
			break;
		case 3:
			seVolume3Button.setBackgroundResource(R.drawable.btn_setting_volume_3);
			seVolume3Button.setClickable(true);
			break;
		case 4:
			seVolume4Button.setBackgroundResource(R.drawable.btn_setting_volume_4);
			seVolume4Button.setClickable(true);
			break;
		case 5:
			seVolume5Button.setBackgroundResource(R.drawable.btn_setting_volume_5);
			seVolume5Button.setClickable(true);
			break;
		}
		
		// Same two-way split as in updateButtonStates, so the button restored here is the one that
		// was marked.
		if (!MainActivity.advEngine.gameSettings.getNotification()) {
			notificationOffButton.setBackgroundResource(R.drawable.btn_setting_notif_off);
			notificationOffButton.setClickable(true);
		} else {
			notificationOnButton.setBackgroundResource(R.drawable.btn_setting_notif_on);
			notificationOnButton.setClickable(true);
		}
	}
}
