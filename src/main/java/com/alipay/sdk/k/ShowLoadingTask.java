package com.alipay.sdk.k;

final class ShowLoadingTask implements Runnable
{

    final LoadingController controller;

    ShowLoadingTask(LoadingController controller)
    {
        this.controller = controller;
    }

    public final void run()
    {
        // Create the dialog on first use, then show it unless it is already visible
        if(controller.dialog == null)
        {
            controller.dialog = controller.new LoadingDialog(controller.context);
            controller.dialog.setCancelable(controller.cancelable);
        }
        try
        {
            if(!controller.dialog.isShowing())
                controller.dialog.show();
        }
        catch(Exception exception) { }
    }
}
