package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

@SuppressWarnings("unused")
public final class GestioneContratti extends BaseManagement
{
    // Costruttore
    public GestioneContratti(Context context) {super(context);}
}
