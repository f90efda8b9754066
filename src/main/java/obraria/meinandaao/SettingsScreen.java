/*
 * Settings screen that marks the current text speed, BGM volume, SE volume and notification
 * choice, and lets the user pick another value. show looks up the buttons in the activity's
 * current layout, registers this object for their clicks and marks the stored choices. Each option
 * click restores the currently marked button, stores the new value through the shared
 * gameSettings, then marks the new choice. The restore must read the setting before it changes.
 * Every click, the back button included, then pushes the stored volumes to both players and plays
 * a sound effect.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

public class SettingsScreen implements View.OnClickListener, Screen {

	private Activity activity;
	private Button textSpeedSlowButton;
	private Button textSpeedNormalButton;
	private Button textSpeedFastButton;
	private Button textSpeedAllButton;
	private Button bgmVolumeOffButton;
	private Button bgmVolume1Button;
	private Button bgmVolume2Button;
	private Button bgmVolume3Button;
	private Button bgmVolume4Button;
	private Button bgmVolume5Button;
	private Button seVolumeOffButton;
	private Button seVolume1Button;
	private Button seVolume2Button;
	private Button seVolume3Button;
	private Button seVolume4Button;
	private Button seVolume5Button;
	private Button notificationOffButton;
	private Button notificationOnButton;

	public SettingsScreen( Activity activity ) {
		this.activity = activity;
	}

	/**
	 * Gives the button matching each stored setting its _on drawable and makes it unclickable, so
	 * tapping the current choice again fires nothing. A value outside the cases, such as text
	 * speed 4, leaves that group with no marked button.
	 */
	private void showSelectedSettings() {

		switch ( MainActivity.advEngine.gameSettings.getTextSpeed() ) {
		case 0 :
			textSpeedSlowButton.setBackgroundResource(R.drawable.btn_set_a_1_on);
			textSpeedSlowButton.setClickable( false );
			break;
		case 1 :
			textSpeedNormalButton.setBackgroundResource(R.drawable.btn_set_a_2_on);
			textSpeedNormalButton.setClickable( false );
			break;
		case 2 :
			textSpeedFastButton.setBackgroundResource(R.drawable.btn_set_a_3_on);
			textSpeedFastButton.setClickable( false );
			break;
		case 3 :
			textSpeedAllButton.setBackgroundResource(R.drawable.btn_set_a_4_on);
			textSpeedAllButton.setClickable( false );
			break;
		}
		// BGM and SE levels share the same six drawables, with level n using btn_set_b_(n+1)_on.
		switch ( MainActivity.advEngine.gameSettings.getBgmVolume() ) {
		case 0 :
			bgmVolumeOffButton.setBackgroundResource(R.drawable.btn_set_b_1_on);
			bgmVolumeOffButton.setClickable( false );
			break;
		case 1 :
			bgmVolume1Button.setBackgroundResource(R.drawable.btn_set_b_2_on);
			bgmVolume1Button.setClickable( false );
			break;
		case 2 :
			bgmVolume2Button.setBackgroundResource(R.drawable.btn_set_b_3_on);
			bgmVolume2Button.setClickable( false );
			break;
		case 3 :
			bgmVolume3Button.setBackgroundResource(R.drawable.btn_set_b_4_on);
			bgmVolume3Button.setClickable( false );
			break;
		case 4 :
			bgmVolume4Button.setBackgroundResource(R.drawable.btn_set_b_5_on);
			bgmVolume4Button.setClickable( false );
			break;
		case 5 :
			bgmVolume5Button.setBackgroundResource(R.drawable.btn_set_b_6_on);
			bgmVolume5Button.setClickable( false );
			break;
		}
		switch ( MainActivity.advEngine.gameSettings.getSeVolume() ) {
		case 0 :
			seVolumeOffButton.setBackgroundResource(R.drawable.btn_set_b_1_on);
			seVolumeOffButton.setClickable( false );
			break;
		case 1 :
			seVolume1Button.setBackgroundResource(R.drawable.btn_set_b_2_on);
			seVolume1Button.setClickable( false );
			break;
		case 2 :
			seVolume2Button.setBackgroundResource(R.drawable.btn_set_b_3_on);
			seVolume2Button.setClickable( false );
			break;
		case 3 :
			seVolume3Button.setBackgroundResource(R.drawable.btn_set_b_4_on);
			seVolume3Button.setClickable( false );
			break;
		case 4 :
			seVolume4Button.setBackgroundResource(R.drawable.btn_set_b_5_on);
			seVolume4Button.setClickable( false );
			break;
		case 5 :
			seVolume5Button.setBackgroundResource(R.drawable.btn_set_b_6_on);
			seVolume5Button.setClickable( false );
			break;
		}
		// The notification setting is a boolean, so exactly one of its two buttons is marked.
		if ( MainActivity.advEngine.gameSettings.getNotification() ) {
			notificationOnButton.setBackgroundResource(R.drawable.btn_set_c_2_on);
			notificationOnButton.setClickable( false );
		} else {
			notificationOffButton.setBackgroundResource(R.drawable.btn_set_c_1_on);
			notificationOffButton.setClickable( false );
		}
	}

	/**
	 * Undoes showSelectedSettings only for the button that matches each setting's current value.
	 * Example: text speed is 1 and the user taps Fast. This restores Normal's drawable and
	 * clickability, setTextSpeed(2) stores 2, and showSelectedSettings then marks Fast.
	 */
	private void resetSettingButtons() {

		switch ( MainActivity.advEngine.gameSettings.getTextSpeed() ) {
		case 0 :
			textSpeedSlowButton.setBackgroundResource(R.drawable.btn_setting_text_speed_slow);
			textSpeedSlowButton.setClickable( true );
			break;
		case 1 :
			textSpeedNormalButton.setBackgroundResource(R.drawable.btn_setting_text_speed_normal);
			textSpeedNormalButton.setClickable( true );
			break;
		case 2 :
			textSpeedFastButton.setBackgroundResource(R.drawable.btn_setting_text_speed_fast);
			textSpeedFastButton.setClickable( true );
			break;
		case 3 :
			textSpeedAllButton.setBackgroundResource(R.drawable.btn_setting_text_speed_alldisp);
			textSpeedAllButton.setClickable( true );
			break;
		}
		switch ( MainActivity.advEngine.gameSettings.getBgmVolume() ) {
		case 0 :
			bgmVolumeOffButton.setBackgroundResource(R.drawable.btn_setting_volume_off);
			bgmVolumeOffButton.setClickable( true );
			break;
		case 1 :
			bgmVolume1Button.setBackgroundResource(R.drawable.btn_setting_volume_1);
			bgmVolume1Button.setClickable( true );
			break;
		case 2 :
			bgmVolume2Button.setBackgroundResource(R.drawable.btn_setting_volume_2);
			bgmVolume2Button.setClickable( true );
			break;
		case 3 :
			bgmVolume3Button.setBackgroundResource(R.drawable.btn_setting_volume_3);
			bgmVolume3Button.setClickable( true );
			break;
		case 4 :
			bgmVolume4Button.setBackgroundResource(R.drawable.btn_setting_volume_4);
			bgmVolume4Button.setClickable( true );
			break;
		case 5 :
			bgmVolume5Button.setBackgroundResource(R.drawable.btn_setting_volume_5);
			bgmVolume5Button.setClickable( true );
			break;
		}
		switch ( MainActivity.advEngine.gameSettings.getSeVolume() ) {
		case 0 :
			seVolumeOffButton.setBackgroundResource(R.drawable.btn_setting_volume_off);
			seVolumeOffButton.setClickable( true );
			break;
		case 1 :
			seVolume1Button.setBackgroundResource(R.drawable.btn_setting_volume_1);
			seVolume1Button.setClickable( true );
			break;
		case 2 :
			seVolume2Button.setBackgroundResource(R.drawable.btn_setting_volume_2);
			seVolume2Button.setClickable( true );
			break;
		case 3 :
			seVolume3Button.setBackgroundResource(R.drawable.btn_setting_volume_3);
			seVolume3Button.setClickable( true );
			break;
		case 4 :
			seVolume4Button.setBackgroundResource(R.drawable.btn_setting_volume_4);
			seVolume4Button.setClickable( true );
			break;
		case 5 :
			seVolume5Button.setBackgroundResource(R.drawable.btn_setting_volume_5);
			seVolume5Button.setClickable( true );
			break;
		}
		if ( MainActivity.advEngine.gameSettings.getNotification() ) {
			notificationOnButton.setBackgroundResource(R.drawable.btn_setting_notif_on);
			notificationOnButton.setClickable( true );
		} else {
			notificationOffButton.setBackgroundResource(R.drawable.btn_setting_notif_off);
			notificationOffButton.setClickable( true );
		}
	}

	/**
	 * Must run after the settings layout is the activity's content view. findViewById returns null
	 * for absent views, and the setOnClickListener calls that follow would then throw.
	 */
	@Override
	public void show() {
		textSpeedSlowButton = (Button)activity.findViewById(R.id.textSpeedSlow);
		textSpeedNormalButton = (Button)activity.findViewById(R.id.textSpeedNormal);
		textSpeedFastButton = (Button)activity.findViewById(R.id.textSpeedFast);
		textSpeedAllButton = (Button)activity.findViewById(R.id.textSpeedAllDosp);
		bgmVolumeOffButton = (Button)activity.findViewById(R.id.bgmVolumeOff);
		bgmVolume1Button = (Button)activity.findViewById(R.id.bgmVolume1);
		bgmVolume2Button = (Button)activity.findViewById(R.id.bgmVolume2);
		bgmVolume3Button = (Button)activity.findViewById(R.id.bgmVolume3);
		bgmVolume4Button = (Button)activity.findViewById(R.id.bgmVolume4);
		bgmVolume5Button = (Button)activity.findViewById(R.id.bgmVolume5);
		seVolumeOffButton = (Button)activity.findViewById(R.id.seVolumeOff);
		seVolume1Button = (Button)activity.findViewById(R.id.seVolume1);
		seVolume2Button = (Button)activity.findViewById(R.id.seVolume2);
		seVolume3Button = (Button)activity.findViewById(R.id.seVolume3);
		seVolume4Button = (Button)activity.findViewById(R.id.seVolume4);
		seVolume5Button = (Button)activity.findViewById(R.id.seVolume5);
		notificationOffButton = (Button)activity.findViewById(R.id.notificationOff);
		notificationOnButton = (Button)activity.findViewById(R.id.notificationOn);
		Button backButton = (Button)activity.findViewById(R.id.setteingBackButton);

		textSpeedSlowButton.setOnClickListener( this );
		textSpeedNormalButton.setOnClickListener( this );
		textSpeedFastButton.setOnClickListener( this );
		textSpeedAllButton.setOnClickListener( this );
		bgmVolumeOffButton.setOnClickListener( this );
		bgmVolume1Button.setOnClickListener( this );
		bgmVolume2Button.setOnClickListener( this );
		bgmVolume3Button.setOnClickListener( this );
		bgmVolume4Button.setOnClickListener( this );
		bgmVolume5Button.setOnClickListener( this );
		seVolumeOffButton.setOnClickListener( this );
		seVolume1Button.setOnClickListener( this );
		seVolume2Button.setOnClickListener( this );
		seVolume3Button.setOnClickListener( this );
		seVolume4Button.setOnClickListener( this );
		seVolume5Button.setOnClickListener( this );
		notificationOffButton.setOnClickListener( this );
		notificationOnButton.setOnClickListener( this );
		backButton.setOnClickListener( this );

		// Must come after the listeners are set. setOnClickListener makes a view clickable again,
		// which would undo the setClickable(false) done here.
		showSelectedSettings();
	}

	@Override
	public void onClick( View view ) {

		// The back button leaves the settings unchanged, but it still falls through to the volume
		// and sound lines at the end of this method.
		if ( view.getId() == R.id.setteingBackButton ) {
			ScreenManager.goBack(activity, true);
		} else {

			// Must run before the switch below, because it chooses which button to restore from
			// the value that is still stored.
			resetSettingButtons();

			try {
				// Text speed ids map to levels 0 to 3, volume ids to 0 to 5, and notification ids
				// to false or true.
				switch ( view.getId() ) {
				case R.id.textSpeedSlow:
					MainActivity.advEngine.gameSettings.setTextSpeed( 0 );
					break;
				case R.id.textSpeedNormal:
					MainActivity.advEngine.gameSettings.setTextSpeed( 1 );
					break;
				case R.id.textSpeedFast:
					MainActivity.advEngine.gameSettings.setTextSpeed( 2 );
					break;
				case R.id.textSpeedAllDosp:
					MainActivity.advEngine.gameSettings.setTextSpeed( 3 );
					break;
				case R.id.bgmVolumeOff:
					MainActivity.advEngine.gameSettings.setBgmVolume( 0 );
					break;
				case R.id.bgmVolume1:
					MainActivity.advEngine.gameSettings.setBgmVolume( 1 );
					break;
				case R.id.bgmVolume2:
					MainActivity.advEngine.gameSettings.setBgmVolume( 2 );
					break;
				case R.id.bgmVolume3:
					MainActivity.advEngine.gameSettings.setBgmVolume( 3 );
					break;
				case R.id.bgmVolume4:
					MainActivity.advEngine.gameSettings.setBgmVolume( 4 );
					break;
				case R.id.bgmVolume5:
					MainActivity.advEngine.gameSettings.setBgmVolume( 5 );
					break;
				case R.id.seVolumeOff:
					MainActivity.advEngine.gameSettings.setSeVolume( 0 );
					break;
				case R.id.seVolume1:
					MainActivity.advEngine.gameSettings.setSeVolume( 1 );
					break;
				case R.id.seVolume2:
					MainActivity.advEngine.gameSettings.setSeVolume( 2 );
					break;
				case R.id.seVolume3:
					MainActivity.advEngine.gameSettings.setSeVolume( 3 );
					break;
				case R.id.seVolume4:
					MainActivity.advEngine.gameSettings.setSeVolume( 4 );
					break;
				case R.id.seVolume5:
					MainActivity.advEngine.gameSettings.setSeVolume( 5 );
					break;
				case R.id.notificationOff:
					MainActivity.advEngine.gameSettings.setNotification( false );
					break;
				case R.id.notificationOn:
					MainActivity.advEngine.gameSettings.setNotification( true );
					break;
				}
				// Skipped when a setter throws IOException. In that case the stack trace is
				// printed, and every group stays unmarked and clickable after resetSettingButtons.
				showSelectedSettings();
			} catch ( IOException e ) {
				e.printStackTrace();
			}
		}

		// 音声設定を即時反映
		MainActivity.sePlayer.setSoundVolume(AppConstants.volumeSteps[MainActivity.advEngine.gameSettings.getSeVolume()]);
		// BGM uses bgmVolumeSteps and SE uses volumeSteps. Both arrays are indexed by the stored
		// level, so they need at least six entries for levels 0-5.
		MainActivity.bgmPlayer.setSoundVolume(AppConstants.bgmVolumeSteps[MainActivity.advEngine.gameSettings.getBgmVolume()]);

		// Played after both volumes are applied, so this sound already uses the new SE level.
		MainActivity.sePlayer.play( SoundEffect.sse01, 1, 0 );
	}
}
