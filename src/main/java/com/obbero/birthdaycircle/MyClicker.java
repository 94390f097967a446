/*
 * Callback for a click and a long click on an item at a list position.
 */
package com.obbero.birthdaycircle;

import android.view.View;

public interface MyClicker {

	void myClick(View v, int position);

	void myLongClick(View v, int position);

}
