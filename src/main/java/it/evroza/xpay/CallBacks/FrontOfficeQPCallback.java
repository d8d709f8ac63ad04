package it.evroza.xpay.CallBacks;

import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;

/**
 * @interface FrontOfficeQPCallback
 * <p>
 * Interfaccia per la comunicazione della risposta del Servizio di FrontOfficeQP.
 */
public interface FrontOfficeQPCallback
{
    /**
     * @method onConfirm
     * <p>
     * Metodo che ritorna la risposta nel caso di conferma del pagamento
     * da parte dell'utente.
     *
     * @param response
     */
    void onConfirm(ApiFrontOfficeQPResponse response);


    /**
     * @method onCancel
     * <p>
     * Metodo che conferma il caso in cui l'operazione è stata annullata.
     *
     * @param response
     */
    void onCancel(ApiFrontOfficeQPResponse response);
}
