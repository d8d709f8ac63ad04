/*
 * Declares nothing of its own. The constructor hands result, operation id, timestamp and mac to
 * the base response unchanged.
 */
package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiVerificaCartaSSLResponse extends ApiBaseResponse {

    public ApiVerificaCartaSSLResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

}
