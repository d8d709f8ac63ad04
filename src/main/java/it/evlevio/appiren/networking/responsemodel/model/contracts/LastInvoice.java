/*
 * Carries the fields of one invoice record as Strings, each with a getter and a setter that store
 * or return it unchanged. No value is parsed, trimmed or checked, so an unset field reads as null.
 * Amounts, codes and addresses all stay text until a caller converts them. toString joins every
 * field into a single line for logs.
 */
package it.evlevio.appiren.networking.responsemodel.model.contracts;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Changing fields
 * or public methods makes previously serialized instances fail to load.
 */
public class LastInvoice implements Serializable {

    private String id_lotto_fatturazione;

    public String getId_lotto_fatturazione() {
        return id_lotto_fatturazione;
    }

    public void setId_lotto_fatturazione(String id_lotto_fatturazione) {
        this.id_lotto_fatturazione = id_lotto_fatturazione;
    }

    private String citta_recapito_fattura;

    public String getCitta_recapito_fattura() {
        return citta_recapito_fattura;
    }

    public void setCitta_recapito_fattura(String citta_recapito_fattura) {
        this.citta_recapito_fattura = citta_recapito_fattura;
    }

    /**
     * The only camelCase field name in this class. Field names are part of the Java serialized
     * form, so renaming this or any other field breaks compatibility with data stored earlier.
     */
    private String codiceFattura;

    public String getCodiceFattura() {
        return codiceFattura;
    }

    public void setCodiceFattura(String codiceFattura) {
        this.codiceFattura = codiceFattura;
    }

    private String data_emissione;

    public String getData_emissione() {
        return data_emissione;
    }

    public void setData_emissione(String data_emissione) {
        this.data_emissione = data_emissione;
    }

    /**
     * Stored on its own. Nothing here checks it against Details.contract_code or the enclosing
     * Contract.
     */
    private String contract_id;

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    /**
     * Held as a String, so there is no rounding or number parsing here. Callers must parse it
     * themselves before any arithmetic, and handle null.
     */
    private String importo;

    public String getImporto() {
        return importo;
    }

    public void setImporto(String importo) {
        this.importo = importo;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Details has a field with the same name; the two are separate values and are not
     * synchronised.
     */
    private String indirizzo_recapito_fattura;

    public String getIndirizzo_recapito_fattura() {
        return indirizzo_recapito_fattura;
    }

    public void setIndirizzo_recapito_fattura(String indirizzo_recapito_fattura) {
        this.indirizzo_recapito_fattura = indirizzo_recapito_fattura;
    }

    private String data_scadenza;

    public String getData_scadenza() {
        return data_scadenza;
    }

    public void setData_scadenza(String data_scadenza) {
        this.data_scadenza = data_scadenza;
    }

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String descrizione_stato_pagamento;

    public String getDescrizione_stato_pagamento() {
        return descrizione_stato_pagamento;
    }

    public void setDescrizione_stato_pagamento(String descrizione_stato_pagamento) {
        this.descrizione_stato_pagamento = descrizione_stato_pagamento;
    }

    private String intestazione_fattura;

    public String getIntestazione_fattura() {
        return intestazione_fattura;
    }

    public void setIntestazione_fattura(String intestazione_fattura) {
        this.intestazione_fattura = intestazione_fattura;
    }

    private String indirizzo_recupero_pdf_fattura;

    public String getIndirizzo_recupero_pdf_fattura() {
        return indirizzo_recupero_pdf_fattura;
    }

    public void setIndirizzo_recupero_pdf_fattura(String indirizzo_recupero_pdf_fattura) {
        this.indirizzo_recupero_pdf_fattura = indirizzo_recupero_pdf_fattura;
    }

    private String societa;

    public String getSocieta() {
        return societa;
    }

    public void setSocieta(String societa) {
        this.societa = societa;
    }

    private String settore_merceologico;

    public String getSettore_merceologico() {
        return settore_merceologico;
    }

    public void setSettore_merceologico(String settore_merceologico) {
        this.settore_merceologico = settore_merceologico;
    }

    @Override
    public String toString() {
        // Concatenates all fifteen fields in declaration order, and null values print as the text
        // null. The ClassPojo label matches the output of Details and SendMeter.
        return "ClassPojo [id_lotto_fatturazione = " + id_lotto_fatturazione + ", citta_recapito_fattura = " + citta_recapito_fattura + ", codiceFattura = " + codiceFattura + ", data_emissione = " + data_emissione + ", contract_id = " + contract_id + ", importo = " + importo + ", id = " + id + ", indirizzo_recapito_fattura = " + indirizzo_recapito_fattura + ", data_scadenza = " + data_scadenza + ", user_id = " + user_id + ", descrizione_stato_pagamento = " + descrizione_stato_pagamento + ", intestazione_fattura = " + intestazione_fattura + ", indirizzo_recupero_pdf_fattura = " + indirizzo_recupero_pdf_fattura + ", societa = " + societa + ", settore_merceologico = " + settore_merceologico + "]";
    }
}
