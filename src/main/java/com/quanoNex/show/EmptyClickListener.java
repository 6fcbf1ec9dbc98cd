package com.quanoNex.show;

import android.content.DialogInterface;

final class EmptyClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final SmsList smsList;

    EmptyClickListener(SmsList smsList1)
    {
        smsList = smsList1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
