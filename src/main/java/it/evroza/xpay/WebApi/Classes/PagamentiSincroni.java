package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

@SuppressWarnings("unused")
public final class PagamentiSincroni extends BaseManagement
{
    // Costruttore
    public PagamentiSincroni(Context context) {super(context);}
}
