/*
 * Adds no fields or methods to the base response. The constructor passes result, operation id,
 * timestamp and mac straight to it.
 */
package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiVerificaCarta3DSResponse extends ApiBaseResponse {

    public ApiVerificaCarta3DSResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

}
