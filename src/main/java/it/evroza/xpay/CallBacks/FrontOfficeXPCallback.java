package it.evroza.xpay.CallBacks;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;

/**
 * Three outcomes of the XP front office flow: onConfirm carries the parsed response, onCancel
 * carries no data, and onError carries the service error.
 */
public interface FrontOfficeXPCallback {

    /**
     * @method onConfirm
     * <p>
     * Metodo che ritorna la risposta nel caso di conferma del pagamento
     * da parte dell'utente.
     *
     * @param response
     */
    void onConfirm(ApiFrontOfficeXPResponse response);


    /**
     * @method onCancel
     * <p>
     * Metodo che conferma il caso in cui l'operazione è stata annullata.
     *
     */
    void onCancel();


    /**
     *
     * Metodo che viene chiamato quando sopragiunge un errore con la chiamata
     * verso il Servizio.
     *
     * @param response
     */
    void onError(ApiErrorResponse response);

}
