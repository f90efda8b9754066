/*
 * Disables the start, help and memory buttons while the title appear animation runs, and enables
 * them again when it ends. This keeps those buttons from being pressed halfway through the
 * animation. The web button is not touched here.
 */
package obraria.meinandaao;

import android.view.animation.Animation;

class ButtonAnimationListener implements Animation.AnimationListener {
    // references
    final TitleScreen screen;

    ButtonAnimationListener(TitleScreen screen) {
        this.screen = screen;
    }

    /**
     * TitleScreen shares one Animation among four buttons, so this callback only re-enables the
     * three buttons it looks up by id.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        (screen.activity.findViewById(R.id.start_btn)).setEnabled(true);
        (screen.activity.findViewById(R.id.help_btn)).setEnabled(true);
        (screen.activity.findViewById(R.id.memory_btn)).setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        (screen.activity.findViewById(R.id.start_btn)).setEnabled(false);
        (screen.activity.findViewById(R.id.help_btn)).setEnabled(false);
        (screen.activity.findViewById(R.id.memory_btn)).setEnabled(false);
    }
}
