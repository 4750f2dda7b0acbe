/*
 * Runnable that dismisses the dialog held by its LoadingController, and does nothing when no
 * dialog has been created yet.
 */
package com.alipay.sdk.k;

final class DismissLoadingTask implements Runnable
{

    final LoadingController controller;

    DismissLoadingTask(LoadingController controller)
    {
        this.controller = controller;
    }

    public final void run()
    {
        // Dismiss the dialog if one was created
        if(controller.dialog != null)
        {
            // Any exception thrown by dismiss is swallowed.
            try
            {
                controller.dialog.dismiss();
            }
            catch(Exception exception) { }
        }
    }
}
