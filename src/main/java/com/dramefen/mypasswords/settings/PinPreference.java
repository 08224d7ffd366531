/*
 * A DialogPreference that only hands its context and XML attributes to the superclass.
 */
package com.dramefen.mypasswords.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class PinPreference extends DialogPreference {
    public PinPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
