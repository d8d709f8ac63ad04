/*
 * Pays one invoice in two stages: a backend call returns the payment parameters for the invoice
 * code, then the XPay library runs its front-office payment with them. The constructor starts the
 * chain and the network callback continues it in xPay. The XPay callback ends it by reporting
 * onSuccess or onError to the caller's PayInvoiceInterface. The context and the result callback
 * are kept in fields because xPay runs later, from the network callback.
 */
package it.evlevio.appiren.pagamenti;

import android.content.Context;
import android.util.Log;

import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.request.XPayequest;
import it.evlevio.appiren.networking.responsemodel.RecallRequestXPay;
import it.evlevio.appiren.networking.responsemodel.model.invoice.Invoice;
import it.evroza.xpay.CallBacks.FrontOfficeQPCallback;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.XPay;

import java.io.UnsupportedEncodingException;

public class PayInvoice {
    private Context context;
    private PayInvoiceInterface result;
    /**
     * Receives the outcome. Cancelled, invalid and failed payments all arrive as onError, so the
     * caller cannot tell them apart.
     */
    public interface PayInvoiceInterface {
        void onSuccess();
        void onError();
    }
    /**
     * Starts the flow as soon as the object is built: the invoice code goes to the backend, and on
     * success the returned payload is passed to xPay. A backend failure goes straight to the
     * caller's onError.
     */
    public PayInvoice(Invoice invoice, Context context, PayInvoiceInterface r){
        this.context = context;
        result = r;
        new NetworkService().RequestDataForXPAY(
                new XPayequest(invoice.getCodiceFattura()),
                new NetworkService.RequestXPAYInterface() {
                    @Override
                    public void onSuccess(RecallRequestXPay data) {
                        xPay(data);
                    }

                    @Override
                    public void onError() {
                        r.onError();
                    }
                });
    }

    /**
     * Builds the front-office request from the payload's alias, transaction code and amount in
     * euros, adds the mobile post URL, then opens the payment. Each construction failure reports
     * onError and returns, so paga is never called with a null request.
     */
    private void xPay(RecallRequestXPay data) {
        // The XPay client needs the secret from the backend payload, so it can only be created
        // after the backend call succeeds.
        final XPay xPay = new XPay(context, data.getPayload().secret);
        ApiFrontOfficeQPRequest apiFrontOfficeQPRequest = null;
        try {
            // The amount must parse as a long or parseLong throws, and the attempt reports onError.
            // It is in the smallest currency unit, for example "1250" for 12.50 EUR.
            apiFrontOfficeQPRequest = new ApiFrontOfficeQPRequest(
                    data.getPayload().alias,
                    data.getPayload().codTrans,
                    "EUR",
                    Long.parseLong(data.getPayload().amount)
            );
        } catch (MacException e) {
            e.printStackTrace();
            result.onError();
            return;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result.onError();
            return;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result.onError();
            return;
        }

        // The urlpost key tells XPay where to post the outcome for the mobile flow.
        apiFrontOfficeQPRequest.addExtraKey("urlpost",data.getPayload().urlpost_mobile);

        // The environment is set to PROD here, and no other environment is chosen anywhere in this
        // class.
        xPay.FrontOffice.setEnvironment(EnvironmentUtils.Environment.PROD);
        xPay.FrontOffice.paga(apiFrontOfficeQPRequest, new FrontOfficeQPCallback() {
            public static final String TAG = "TEST";

            @Override
            public void onConfirm(ApiFrontOfficeQPResponse apiFrontOfficeQPResponse) {
                // onConfirm alone does not mean success: only a response that passes isValid
                // reaches onSuccess, and any other response goes to onError.
                if (apiFrontOfficeQPResponse.isValid()) {
                    Log.i(TAG, "La risposta è valida, operazione confermata dall'utente");
                    result.onSuccess();
                } else {
                    result.onError();
                    Log.i(TAG, "La risposta non è valida");
                }
            }

            @Override
            public void onCancel(ApiFrontOfficeQPResponse apiFrontOfficeQPResponse) {
                // A user cancel is reported as onError, since the callback interface has no
                // separate outcome for it.
                result.onError();
                Log.i(TAG, "Operazione annullata dall'utente");
            }
        });
    }
}
