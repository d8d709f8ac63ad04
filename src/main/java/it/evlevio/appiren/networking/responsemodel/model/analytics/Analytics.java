/*
 * Holds the fixed Italian labels used for analytics. Category names group events by app area, and
 * action texts describe one outcome, most often as a success and _ERROR pair. There is no
 * behaviour here, only plain strings, so whatever text a caller passes to
 * EnnovaAnalyticsLogBuilder is recorded word for word, both in the JSON body and as the tracker
 * category and action.
 */
package it.evlevio.appiren.networking.responsemodel.model.analytics;

/**
 * All members are static constants, so no instance is needed; renaming a Java identifier changes
 * nothing recorded, but editing a string value changes the text that reaches analytics.
 */
public class Analytics {
    /**
     * By their prefix these fit the category argument of EnnovaAnalyticsLogBuilder, which becomes
     * both the JSON category field and the tracker event category.
     */
    public static final String ANALYTICS_CATEGORY_ADDRESS = "Indirizzo";
    public static final String ANALYTICS_CATEGORY_ASSOCIATION = "Associazione";
    public static final String ANALYTICS_CATEGORY_DEMATERIALIZATION = "Dematerializzazione";
    public static final String ANALYTICS_CATEGORY_DELEGATION = "Delegazione";
    public static final String ANALYTICS_CATEGORY_INVOICE = "Bolletta";
    public static final String ANALYTICS_CATEGORY_LOGIN = "Login";
    public static final String ANALYTICS_CATEGORY_LOGOUT = "Logout";
    public static final String ANALYTICS_CATEGORY_METER_READING = "Autolettura";
    public static final String ANALYTICS_CATEGORY_PASSWORD = "Password";
    public static final String ANALYTICS_CATEGORY_PROFILE = "Profilo";
    public static final String ANALYTICS_CATEGORY_REGISTER = "Registrazione";
    public static final String ANALYTICS_CATEGORY_SHOPS = "Negozi";
    public static final String ANALYTICS_CATEGORY_CONTRACT = "Contratti";
    public static final String ANALYTICS_CATEGORY_VUOTATURE = "Vuotature";



    /**
     * Action labels fit the event argument; most belong to a success and _ERROR pair, and a few,
     * such as the contracts, invoice, logout and vuotature texts, stand alone.
     */
    public static final String ANALYTICS_ACTION_ADD_RECALL_ERROR = "Errore durante la richiesta di ricontatto";
    public static final String ANALYTICS_ACTION_ADD_RECALL_SUCCESS = "Aggiunta richiesta di ricontatto con successo";

    public static final String ANALYTICS_ACTION_ASSOCIATION_NEW_CF_ERROR = "Errore durante l'aggiunta di una nuova associazione";
    /**
     * This is the success half of its pair even though it has no _SUCCESS suffix, the same naming
     * used by the delegation, delete-account and meter-reading pairs.
     */
    public static final String ANALYTICS_ACTION_ASSOCIATION_NEW_CF = "Aggiunta nuova associazione con successo";

    public static final String ANALYTICS_ACTION_CHANGE_ADDRESS_ERROR = "Errore durante la modifica dell'indirizzo invio bollette";
    public static final String ANALYTICS_ACTION_CHANGE_ADDRESS_SUCCESS = "Modificato indirizzo invio bollette con successo";

    public static final String ANALYTICS_ACTION_CONTRACT = "Contratti caricati correttamente";

    public static final String ANALYTICS_ACTION_DELEGATION_ERROR = "Errore durante la delegazione contratti";
    public static final String ANALYTICS_ACTION_DELEGATION = "Delegazione contratti effettuata con successo";

    public static final String ANALYTICS_ACTION_DELETE_ACCOUNT_ERROR = "Errore durante l'eliminazione dell'account";
    public static final String ANALYTICS_ACTION_DELETE_ACCOUNT = "Account eliminato con successo";



    public static final String ANALYTICS_ACTION_DOWNLOAD_INVOICE = "Scarica la bolletta";
    public static final String ANALYTICS_ACTION_GET_RECALL = "Richiesti i dati e le fasce per il ricontattami";
    public static final String ANALYTICS_ACTION_LOGIN_ERROR = "Impossibile effettuare il login";
    public static final String ANALYTICS_ACTION_LOGIN_SUCCESS = "Login effettuato con successo";
    public static final String ANALYTICS_ACTION_LOGIN_FB_ERROR = "Impossibile effettuare il login con Facebook";
    public static final String ANALYTICS_ACTION_LOGIN_FB_SUCCESS = "Login con Facebook effettuato con successo";
    public static final String ANALYTICS_ACTION_LOGIN_GOOGLE_ERROR = "Impossibile effettuare il login con Google";
    public static final String ANALYTICS_ACTION_LOGIN_GOOGLE_SUCCESS = "Login con Google effettuato con successo";


    public static final String ANALYTICS_ACTION_LOGOUT = "Eseguito logout";

    public static final String ANALYTICS_ACTION_METER_READING_ERROR = "Impossibile effettuare l'autolettura";
    /**
     * Contains one %s placeholder, so it must go through String.format with one argument before
     * use; for example, formatting it with "X" gives text ending in "successo X", while passing it
     * unformatted records the literal %s.
     */
    public static final String ANALYTICS_ACTION_METER_READING = "Effettuata autolettura con successo %s";

    /**
     * Also a one-placeholder template, like the demat and mat success texts below; the nearest
     * failure text, ANALYTICS_ACTION_REQUEST_MAIL_DEMAT_ERROR, uses a different name prefix.
     */
    public static final String ANALYTICS_ACTION_MODIFY_MAIL_DEMAT = "Cambiata mail dematerializzazione con successo %s";
    public static final String ANALYTICS_ACTION_MODIFY_PASSWORD_ERROR = "Errori durante la modifica della password";
    public static final String ANALYTICS_ACTION_MODIFY_PASSWORD = "Password modificata con successo";


    /**
     * The " - Recupero" suffix is all that separates ANALYTICS_ACTION_RECOVERY_PASSWORD from
     * ANALYTICS_ACTION_MODIFY_PASSWORD; dropping it would record both events as the same text.
     */
    public static final String ANALYTICS_ACTION_RECOVERY_PASSWORD_ERROR = "Errori durante il recupero password - Recupero";
    public static final String ANALYTICS_ACTION_RECOVERY_PASSWORD = "Password modificata con successo - Recupero";
    public static final String ANALYTICS_ACTION_REGISTER_SUCCESS = "Registrazione completata";
    public static final String ANALYTICS_ACTION_REGISTER_ERROR = "Impossibile completare registrazione";
    /**
     * A second registration failure text, separate from ANALYTICS_ACTION_REGISTER_ERROR, so that a
     * wrong-data failure is recorded apart from other failures.
     */
    public static final String ANALYTICS_ACTION_REGISTER_ERROR_INSERT_DATA = "Impossibile completare registrazione dati errati";


    public static final String ANALYTICS_ACTION_REMOVE_DELEGATION = "Rimozione delegazione contratti effettuato con successo";
    public static final String ANALYTICS_ACTION_REMOVE_DELEGATION_ERROR = "Errore durante la rimozione della delegazione contratti";

    public static final String ANALYTICS_ACTION_REMOVE_ASSOCIATION_ERROR = "Errore durante la rimozione dell'associazione";
    public static final String ANALYTICS_ACTION_REMOVE_ASSOCIATION = "Rimossa associazione con successo";

    public static final String ANALYTICS_ACTION_REQUEST_DEMAT = "Dematerializzazione con successo %s";
    public static final String ANALYTICS_ACTION_REQUEST_DEMAT_ERROR = "Errore durante la richiesta di dematerializzazione";


    public static final String ANALYTICS_ACTION_REQUEST_MAIL_DEMAT_ERROR = "Errore durante la richiesta di cambio mail";

    public static final String ANALYTICS_ACTION_REQUEST_MAT = "Materializzazione con successo %s";
    public static final String ANALYTICS_ACTION_REQUEST_MAT_ERROR = "Errore durante la richiesta di materializzazione";
    public static final String ANALYTICS_ACTION_SEND_MAIL_RECOVERY_ERROR = "Errore nella richiesta mail recupero password";
    public static final String ANALYTICS_ACTION_SEND_MAIL_RECOVERY = "Richiesta mail recupero password";
    public static final String ANALYTICS_ACTION_TOO_CONTRACTS = "Superato il limite massimo di contratti visualizzabili";


    public static final String ANALYTICS_ACTION_VIEW_INVOICE = "Visualizza la bolletta";
    public static final String ANALYTICS_ACTION_VUOTATURE = "Visualizzazione grafico vuotature";


}
