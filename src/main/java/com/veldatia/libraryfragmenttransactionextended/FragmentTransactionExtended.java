/*
 * Wraps one FragmentTransaction. The constructor only stores its arguments, addTransition picks an
 * animation code, and commit applies the matching animators, swaps the second fragment into the
 * container and commits. A FragmentTransaction can be committed only once, so each instance serves
 * a single commit.
 */
package com.veldatia.libraryfragmenttransactionextended;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

/**
 * Replaces the container with the second fragment using the animators of the chosen transition,
 * and puts the step on the back stack so a pop returns to the screen shown before.
 */
public class FragmentTransactionExtended {

    Context context;
    FragmentTransaction fragmentTransaction;
    Fragment firstFragment, secondFragment;
    int containerID;
    int transition;

    public FragmentTransactionExtended(Context context, FragmentTransaction fragmentTransaction, Fragment firstFragment, Fragment secondFragment, int containerID) {
        this.context = context;
        this.fragmentTransaction = fragmentTransaction;
        this.firstFragment = firstFragment;
        this.secondFragment = secondFragment;
        this.containerID = containerID;
    }

    public void addTransition(int transition) {
        // Only stored here; it takes effect when commit runs, so it has to be called before
        // commit.
        this.transition = transition;
    }

    public void commit() {
        // Only codes 4, 12, 17 and 22 set animators. Any other value, including the default 0 when
        // addTransition was never called, replaces the fragment with no custom animation.
        switch (transition) {
            case 4:
                // The four arguments are enter, exit, pop-enter and pop-exit, so popping the back
                // stack plays the slide in reverse.
                fragmentTransaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out,
                        R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
                break;
            case 12:
                fragmentTransaction.setCustomAnimations(R.animator.scalexy_enter, R.animator.scalexy_exit,
                        R.animator.scalexy_enter, R.animator.scalexy_exit);
                break;
            case 17:
                fragmentTransaction.setCustomAnimations(R.animator.slide_fragment_vertical_right_in, R.animator.slide_fragment_vertical_left_out,
                        R.animator.slide_fragment_vertical_left_in, R.animator.slide_fragment_vertical_right_out);
                break;
            case 22:
                fragmentTransaction.setCustomAnimations(R.animator.glide_fragment_horizontal_in, R.animator.glide_fragment_horizontal_out,
                        R.animator.glide_fragment_horizontal_in, R.animator.glide_fragment_horizontal_out);
                break;
        }
        // Replace removes whatever fragment is in the container, whichever it is.
        fragmentTransaction.replace(containerID, secondFragment);
        // A null name makes the entry poppable but not findable by name.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
