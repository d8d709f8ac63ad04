/*
 * Carries the message of a failed PDF download, read through getError.
 */
package it.evlevio.appiren.networking;

public class DownloadPDFError {
    String error;

    public DownloadPDFError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
