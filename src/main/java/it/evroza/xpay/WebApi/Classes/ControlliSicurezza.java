package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

@SuppressWarnings("unused")
public final class ControlliSicurezza extends BaseManagement
{
    // Costruttore
    public ControlliSicurezza(Context context) {super(context);}
}
