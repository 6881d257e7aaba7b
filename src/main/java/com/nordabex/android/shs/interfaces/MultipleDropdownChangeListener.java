/*
 * Callback taking an int position and the Answer chosen there.
 */
package com.nordabex.android.shs.interfaces;

import com.nordabex.android.shs.models.templates.Answer;

public interface MultipleDropdownChangeListener {
    void onChange(int position, Answer a);
}
