package com.alipay.sdk.k;

final class b implements Runnable
{

    final a_2 ds;

    b(a_2 controller)
    {
        ds = controller;
    }

    public final void run()
    {
        // Create the dialog on first use, then show it unless it is already visible
        if(ds.dq == null)
        {
            ds.dq = ds.new a_3(ds.dr);
            ds.dq.setCancelable(ds.e);
        }
        try
        {
            if(!ds.dq.isShowing())
                ds.dq.show();
        }
        catch(Exception exception) { }
    }
}
