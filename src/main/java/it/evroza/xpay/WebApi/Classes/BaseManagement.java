/*
 * Holds the environment, context and timeout that each API class passes to its requests, and
 * switches the shared API domain.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.os.Parcel;

import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.EnvironmentUtils;

// Classe base, necessaria per impostare alcuni parametri/impostazioni
@SuppressWarnings("unused")
public abstract class BaseManagement
{
    /**
     * PROD unless setEnvironment is called.
     */
    protected EnvironmentUtils.Environment selectedEnvironment = EnvironmentUtils.Environment.PROD; // Environment to use
    protected Context context;
    protected int timeout = EnvironmentUtils.DEFAULT_TIMEOUT;

    // Costruttore
    @SuppressWarnings("unused")
    protected BaseManagement(Parcel in){}
    protected BaseManagement(Context context) {this.context = context; }

    // Metodi pubblici
    public void setEnvironment(EnvironmentUtils.Environment env)
    {
        this.selectedEnvironment = env;
        // Also rewrites the static APIUrls.BASE_DOMAIN, which all instances share, so the last
        // call on any instance sets the domain for all of them.
        switch (env)
        {
            case PROD:
            {
                APIUrls.BASE_DOMAIN = APIUrls.PROD_DOMAIN;
                break;
            }
            case TEST:
            {
                APIUrls.BASE_DOMAIN = APIUrls.TEST_DOMAIN;
                break;
            }
            case INTEG:
            {
                APIUrls.BASE_DOMAIN = APIUrls.INTEG_DOMAIN;
                break;
            }
        }
    }
    /**
     * Changes only the domain; selectedEnvironment keeps its old value.
     */
    public void setDomain(final String domain){APIUrls.BASE_DOMAIN = domain;}
    public void setTimeout(final int timeout){this.timeout = timeout;}
}
