package it.evlevio.appiren.networking;

/**
 * Carries an error message for a failed PDF download.
 */
public class DownloadPDFError {
    String e;

    public DownloadPDFError(String ee) {
        e  = ee;
    }

    public String getE() {
        return e;
    }
}
