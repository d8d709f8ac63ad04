/*
 * Plain holder for a file path, a short path and a contract code; it does not extend the response
 * base class.
 */
package it.evlevio.appiren.networking.responsemodel;

public class DownloadPdf {

	private String path;
	private String shortPath;
	private String contract_code;

	/**
	 * Leaves shortPath and the contract code null.
	 */
	public DownloadPdf(String myPath) {
		this.path = myPath;
	}

	public DownloadPdf(String myPath, String myShortPath, String myCode) {
		this.path = myPath;
		this.shortPath = myShortPath;
		this.contract_code = myCode;
	}

	public String getPath() {
		return path;
	}

	public String getShortPath() {
		return shortPath;
	}

	public String getContractCode() {
		return contract_code;
	}
}
