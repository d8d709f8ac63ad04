package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

@SuppressWarnings("unused")
public final class Varie extends BaseManagement
{
    // Costruttore
    public Varie(Context context) {super(context);}
}
