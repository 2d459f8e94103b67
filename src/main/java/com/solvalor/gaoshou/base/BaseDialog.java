/*
 * Gives dialogs a window without a title bar.
 */
package com.solvalor.gaoshou.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A plain dialog without a title bar; subclasses set their layout in the constructor.
 */
public class BaseDialog extends Dialog {
    /**
     * requestWindowFeature must come before any content view is set, which is why it runs in the
     * base constructor ahead of the subclass layout.
     */
    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
