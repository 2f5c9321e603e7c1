/*
 * Posted by SearchTopBar. When run, it gets the input method manager from the bar's context and
 * asks it, with the implicit flag, to show the soft keyboard for the given text field.
 */
package de.belsanex.busguide.uis.topbar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
    final SearchTopBar topBar;
    final EditText editText;

    ShowKeyboardRunnable(SearchTopBar topBar, EditText editText) {
        this.topBar = topBar;
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) topBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
