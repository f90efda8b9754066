/*
 * Handles a tap on one of the choice buttons. The tapped view's id is used as an index into both
 * selectList and selectButtons, so each button's id must equal its position. The script reader
 * jumps to the chosen entry's start address, and the entry's end address is stored. Then the
 * choice overlay is torn down, and the chosen button blinks while an animation listener completes
 * the step.
 */
package app.adv.engine;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

import app.util.LayoutUtils;
import obraria.meinandaao.MainActivity;
import obraria.meinandaao.SoundEffect;

class ShowSelectListener implements View.OnClickListener {
	final AdvEngine owner;
	ShowSelectListener(AdvEngine pOwner) {
		owner = pOwner;
	}

	@Override
	public void onClick(View v) {
		MainActivity.sePlayer.play(SoundEffect.sse01);
		int buttonID = v.getId();
		Log.d("debug", "showSelect 2 : buttonID: " + buttonID);
		owner.selectFlag = 5;
		owner.menuButton.setClickable(false);
		// Both addresses must be read before selectList.clear() below, which empties the list.
		owner.aReader.position = owner.selectList.get(buttonID).restartAddress;
		// Clears the reader's pushback after the jump, so nothing read before the jump is read
		// again at the new position.
		owner.aReader.clearPushback();
		owner.selectConfluenceEndAddress = owner.selectList.get(buttonID).endAddress;
		LayoutUtils.removeFromParent(owner.selectBackground);
		owner.selectBackground = null;
		owner.selectList.clear();
		// Every button becomes untappable, and all but the chosen one are hidden. With three
		// buttons and id 1, buttons 0 and 2 disappear and button 1 stays visible.
		for (int i = 0; i < owner.selectButtons.size(); i++) {
			owner.selectButtons.get(i).setClickable(false);
			if (i != buttonID) {
				owner.selectButtons.get(i).setVisibility(View.INVISIBLE);
			}
		}
		
		AlphaAnimation animation = LayoutUtils.createRepeatingFade(1.0f, 0.0f, 290L, 10L, 6);
		animation.setAnimationListener(new ShowSelectAnimationListener(this));
		v.setAnimation(animation);
	}
}
