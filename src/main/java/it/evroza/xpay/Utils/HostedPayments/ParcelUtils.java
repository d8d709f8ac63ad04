package it.evroza.xpay.Utils.HostedPayments;

/**
 * Which call opened Activity3DSecure; passed as the "HP_CALLER" extra and read back by the 3-D
 * Secure client to pick the callback.
 */
public class ParcelUtils {
    public enum HPCaller {API_CREA_NONCE}

    public enum PrimiPagamentiCaller {API_CREA_NONCE_VERIFICA_CARTA, API_CREA_NONCE_PRIMO_PAGAMENTO_3DS}

    public enum RicorrenzeCaller {API_CREA_NONCE_PAGA_RICO_3DS}
}
