package com.alipay.sdk.k;

final class c implements Runnable
{

    final a_2 ds;

    c(a_2 controller)
    {
        ds = controller;
    }

    public final void run()
    {
        // Dismiss the dialog if one was created
        if(ds.dq != null)
        {
            try
            {
                ds.dq.dismiss();
            }
            catch(Exception exception) { }
        }
    }
}
