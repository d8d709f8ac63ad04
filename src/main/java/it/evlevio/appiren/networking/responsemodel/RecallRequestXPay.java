/*
 * Response whose payload carries, as public string fields, the data for a payment request: amount,
 * currency, transaction code, alias, secret and the URLs used on mobile.
 */
package it.evlevio.appiren.networking.responsemodel;

public class RecallRequestXPay extends AbstractGenericResponse {

    XPAYData payload;

    @Override
    public XPAYData getPayload() {
        return payload;
    }

    public class XPAYData {
        public String amount;
        public String url_back_mobile;
        public String codTrans;
        public String urlpost_mobile;
        public String xpay_url;
        public String secret;
        public String url_mobile;
        public String currency;
        public String alias;
    }
}
