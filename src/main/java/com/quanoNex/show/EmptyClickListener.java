/*
 * Dialog button listener whose click runs no code of its own.
 */
package com.quanoNex.show;

import android.content.DialogInterface;

final class EmptyClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final SmsList smsList;

    EmptyClickListener(SmsList smsList)
    {
        this.smsList = smsList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
