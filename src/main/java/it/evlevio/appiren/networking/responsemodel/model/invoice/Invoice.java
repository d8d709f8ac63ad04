/*
 * Holds one invoice's billing data as strings and flags, and works out from them whether it can be
 * paid in the app. isPayable combines isEnabled, which filters by sector and invoice code prefix,
 * with the paid flag. setPayed flips that flag after a payment, so later isPayable calls return
 * false. The class is Serializable, so instances can be written with Java serialization.
 */
package it.evlevio.appiren.networking.responsemodel.model.invoice;

import java.io.Serializable;
import java.util.ArrayList;

public class Invoice implements Serializable {

    private boolean delegated;
    private String settore_merceologico;
    private String citta_recapito_fattura;
    private String codiceFattura;
    private String data_emissione;
    private String contract_id;
    private String importo;
    private String id;
    private String indirizzo_recapito_fattura;
    private String data_scadenza;
    private String user_id;
    private String descrizione_stato_pagamento;
    private String intestazione_fattura;
    private String indirizzo_recupero_pdf_fattura;
    private String anno;
    /**
     * Paid flag. In this class only setPayed changes it, and isNotPaid returns its negation.
     */
    private boolean pagata;
    private String societa;


    ArrayList<String> contract_code;
    private String intestatario;
    private final static String PAID = "fattura pagata";

    /**
     * Sets the sector that isEnabled checks. The setter name differs from the snake_case getter,
     * but both use the same field.
     */
    public void setSettoreMerceologico(String settoreMerceologico) {
        this.settore_merceologico = settoreMerceologico;
    }
    public ArrayList<String> getContractCode() {
        return contract_code;
    }

    public String getAnno() {
        return anno;
    }
    public boolean isDelegated() {
        return delegated;
    }
    public boolean isNotPaid() {
        return !pagata;
    }
    /**
     * Returns true only when the sector is not RIFIUTI and the invoice code starts with TO, RE, EM
     * or GE, both compared case-insensitively. For example, sector "gas" with code "re123" gives
     * true, while sector "rifiuti" gives false whatever the code. The sector must be non-null, or
     * toUpperCase throws NullPointerException. The code must also be non-null whenever the sector
     * check passes.
     */
    public boolean isEnabled() {
        boolean to_enable = false;
        if(!getSettore_merceologico().toUpperCase().equals("RIFIUTI")) {
            // Every matching prefix sets the same flag, so the order of these checks does not
            // change the result.
            if (getCodiceFattura().toUpperCase().startsWith("TO"))
                to_enable = true;
            else if (getCodiceFattura().toUpperCase().startsWith("RE"))
                to_enable = true;
            else if (getCodiceFattura().toUpperCase().startsWith("EM"))
                to_enable = true;
            else if (getCodiceFattura().toUpperCase().startsWith("GE")){
                to_enable = true;
            }
        }
        return to_enable;
    }
    public String getIntestatario() {
        return intestatario;
    }

    public String getSettore_merceologico() {
        return settore_merceologico;
    }

    public String getCitta_recapito_fattura ()
    {
        return citta_recapito_fattura;
    }

    public void setCitta_recapito_fattura (String citta_recapito_fattura)
    {
        this.citta_recapito_fattura = citta_recapito_fattura;
    }

    public String getCodiceFattura ()
    {
        return codiceFattura;
    }

    public void setCodiceFattura (String codiceFattura)
    {
        this.codiceFattura = codiceFattura;
    }

    public String getData_emissione ()
    {
        return data_emissione;
    }

    public void setData_emissione (String data_emissione)
    {
        this.data_emissione = data_emissione;
    }

    public String getContract_id ()
    {
        return contract_id;
    }

    public void setContract_id (String contract_id)
    {
        this.contract_id = contract_id;
    }

    public String getImporto ()
    {
        return importo;
    }

    public void setImporto (String importo)
    {
        this.importo = importo;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getIndirizzo_recapito_fattura ()
    {
        return indirizzo_recapito_fattura;
    }

    public void setIndirizzo_recapito_fattura (String indirizzo_recapito_fattura)
    {
        this.indirizzo_recapito_fattura = indirizzo_recapito_fattura;
    }

    public String getData_scadenza ()
    {
        return data_scadenza;
    }

    public void setData_scadenza (String data_scadenza)
    {
        this.data_scadenza = data_scadenza;
    }

    public String getUser_id ()
    {
        return user_id;
    }

    public void setUser_id (String user_id)
    {
        this.user_id = user_id;
    }

    public String getDescrizione_stato_pagamento ()
    {
        return descrizione_stato_pagamento;
    }

    public void setDescrizione_stato_pagamento (String descrizione_stato_pagamento)
    {
        this.descrizione_stato_pagamento = descrizione_stato_pagamento;
    }

    public String getIntestazione_fattura ()
    {
        return intestazione_fattura;
    }

    public void setIntestazione_fattura (String intestazione_fattura)
    {
        this.intestazione_fattura = intestazione_fattura;
    }

    public String getIndirizzo_recupero_pdf_fattura ()
    {
        return indirizzo_recupero_pdf_fattura;
    }

    public void setIndirizzo_recupero_pdf_fattura (String indirizzo_recupero_pdf_fattura)
    {
        this.indirizzo_recupero_pdf_fattura = indirizzo_recupero_pdf_fattura;
    }

    public String getSocieta ()
    {
        return societa;
    }

    public void setSocieta (String societa)
    {
        this.societa = societa;
    }

    /**
     * Recomputes the result from isEnabled and isNotPaid on every call and stores it in payable as
     * a side effect. The false written by setPayed is therefore overwritten on the next call,
     * which still returns false because pagata is then true. Inherits isEnabled's non-null
     * requirements.
     */
    public boolean isPayable() {
        return payable = isEnabled() && isNotPaid();
    }
    private boolean payable;


    @Override
    public String toString()
    {
        return "ClassPojo [citta_recapito_fattura = "+citta_recapito_fattura+", codiceFattura = "+codiceFattura+", data_emissione = "+data_emissione+", contract_id = "+contract_id+", importo = "+importo+", id = "+id+", indirizzo_recapito_fattura = "+indirizzo_recapito_fattura+", data_scadenza = "+data_scadenza+", user_id = "+user_id+", descrizione_stato_pagamento = "+descrizione_stato_pagamento+", intestazione_fattura = "+intestazione_fattura+", indirizzo_recupero_pdf_fattura = "+indirizzo_recupero_pdf_fattura+", societa = "+societa+"]";
    }

    /**
     * Joins the text after the last underscore of each contract code, each followed by a space.
     * For example, ["A_B_123","456"] gives "123 456 " with a trailing space. A code without an
     * underscore is kept whole, and "A_" gives "A" because split drops trailing empty parts. The
     * list must be non-null, or the loop throws NullPointerException.
     */
    public String getContractCodeString() {
        StringBuilder codeList = new StringBuilder();
        for(String elemento: getContractCode()){
            String[] temp = elemento.split("_");
            codeList.append(temp[temp.length-1]).append(" ");
        }
        return codeList.toString();
    }
    /**
     * Marks the invoice as paid locally; after this, isNotPaid and isPayable both return false.
     */
    public void setPayed(){
        payable = false;
        pagata = true;
    }

}
