/*
 * Back-office response with no fields of its own, so its MAC covers only esito, idOperazione and
 * timeStamp.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiReportOrdiniResponse extends ApiBaseResponse {

    public ApiReportOrdiniResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

}
