/*
 * A ProgressBar made indeterminate at creation, so it spins without a progress value.
 */
package com.peltero.cp.base;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The indeterminate spinner shown in the loading dialog.
 */
public class MProgressBar extends ProgressBar {

    public MProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
