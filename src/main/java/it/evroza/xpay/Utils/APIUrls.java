/*
 * Builds API addresses from a switchable domain plus fixed paths, and lists the three known
 * domains.
 */
package it.evroza.xpay.Utils;

public final class APIUrls
{
    /**
     * Not final: BaseManagement.setEnvironment and setDomain overwrite this static, which starts
     * at PROD_DOMAIN.
     */
    public static String BASE_DOMAIN = "https://ecommerce.cartasi.it";

    // Urls
    public static final String BASE_API_URL = "/ecomm/api";
    public static final String FRONT_OFFICE_PAYMENT = "/ecomm/ecomm/DispatcherServlet";

    // Domains
    public static final String TEST_DOMAIN = "https://coll-ecommerce.cartasi.it";
    public static final String INTEG_DOMAIN = "https://int-ecommerce.cartasi.it";
    public static final String PROD_DOMAIN = "https://ecommerce.cartasi.it";
}
