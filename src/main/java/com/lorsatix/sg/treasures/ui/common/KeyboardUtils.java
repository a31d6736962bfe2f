/*
 * Static helpers that hide or show the soft keyboard through the system InputMethodManager, plus
 * one shared touch listener that hides the keyboard when a touch is lifted and makes a touched
 * Spinner take focus and open.
 */
package com.lorsatix.sg.treasures.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

public class KeyboardUtils {

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput returns false when the request is not accepted, for example when the view
        // lacks input focus, and toggleSoftInput is then the fallback.
        if (!imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)) {
            imm.toggleSoftInput(0, 0);
        }
    }

    public static View.OnTouchListener hideKeyboardOnTouch = new View.OnTouchListener() {

        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Assumes the view's context is an Activity; any other context type makes this
                // cast throw ClassCastException.
                Activity activity = (Activity) view.getContext();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // With no focused view there is no window token to use, so nothing is hidden.
                if(activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }

            if (view instanceof Spinner) {
                view.requestFocus();
                view.performClick();
            }

            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs after this listener.
            return false;
        }
    };
}
