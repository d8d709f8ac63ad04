/*
 * Pairs an invoice code with a fixed result URL prefix that ends in an open query parameter.
 */
package it.evlevio.appiren.networking.request;

public class XPayequest {
    String url = "https://console.example/api/pay/xpay/result?xyz=";

    public XPayequest(String codice_fattura) {
        this.codice_fattura = codice_fattura;
    }

    String codice_fattura;
}
