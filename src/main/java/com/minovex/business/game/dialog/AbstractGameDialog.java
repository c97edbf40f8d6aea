/*
 * Base for game dialogs that passes a null context to BaseDialog; its initContent throws
 * AbstractMethodError unless a subclass overrides it.
 */
package com.minovex.business.game.dialog;

import com.minovex.common.base.BaseDialog;

public class AbstractGameDialog extends BaseDialog {
    public static int sharedCounter = 0;

    protected AbstractGameDialog() {
        super(null);
    }

    protected void initContent()
    {
        throw new AbstractMethodError();
    }
}
