/*
 * Carries the descriptive fields of one contract as plain values. All of them are Strings except
 * contacts, last_invoice, delegated and send_meter. Most String fields have a getter and a setter
 * that return or assign the value unchanged, with no parsing, trimming or checks. So a field that
 * was never set reads as null, and delegated reads as false. toString joins the String fields,
 * apart from mercato, into one line for logs.
 */
package it.evlevio.appiren.networking.responsemodel.model.contracts;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or renaming fields or non-private methods changes that value, and
 * instances serialized before the change then fail to deserialize.
 */
public class Details implements Serializable {

    /**
     * Read-only here: with no setter, this class only gets a value through direct field writes
     * such as Java deserialization.
     */
    private Contacts contacts;
    private String cognome_recapito_fattura;

    /**
     * Returns false when the field was never written, since a primitive boolean defaults to false.
     * No setter exists, so only direct field writes can change it.
     */
    public boolean isDelegated() {
        return delegated;
    }

    private boolean delegated;

    public Contacts getContacts() {
        return contacts;
    }

    /**
     * Returns this object's own last_invoice field, which is separate from the one Contract
     * exposes through getLastInvoice. No setter exists here either.
     */
    public LastInvoice getLast_invoice() {
        return last_invoice;
    }

    private LastInvoice last_invoice;

    /**
     * Kept as an unparsed String, like every text field here, so any format check or conversion is
     * left to the caller.
     */
    private String data_ultima_lettura;

    public String getData_ultima_lettura() {
        return data_ultima_lettura;
    }

    public void setData_ultima_lettura(String data_ultima_lettura) {
        this.data_ultima_lettura = data_ultima_lettura;
    }

    /**
     * id and contract_code are separate fields, and nothing in this class keeps them consistent
     * with each other.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Readable only through getMercato and left out of toString, so log lines built from this
     * object never show it.
     */
    private String mercato;
    private String fiscal_code;

    public String getFiscal_code() {
        return fiscal_code;
    }

    public void setFiscal_code(String fiscal_code) {
        this.fiscal_code = fiscal_code;
    }

    private String data_attivazione_contratto;

    public String getData_attivazione_contratto() {
        return data_attivazione_contratto;
    }

    public void setData_attivazione_contratto(String data_attivazione_contratto) {
        this.data_attivazione_contratto = data_attivazione_contratto;
    }

    private String indirizzo_recapito_fattura;

    public String getIndirizzo_recapito_fattura() {
        return indirizzo_recapito_fattura;
    }

    public void setIndirizzo_recapito_fattura(String indirizzo_recapito_fattura) {
        this.indirizzo_recapito_fattura = indirizzo_recapito_fattura;
    }

    private String flag_ordine_lettura_aperta;

    public String getFlag_ordine_lettura_aperta() {
        return flag_ordine_lettura_aperta;
    }

    public void setFlag_ordine_lettura_aperta(String flag_ordine_lettura_aperta) {
        this.flag_ordine_lettura_aperta = flag_ordine_lettura_aperta;
    }

    private String data_cessazione_contratto;

    public String getData_cessazione_contratto() {
        return data_cessazione_contratto;
    }

    public void setData_cessazione_contratto(String data_cessazione_contratto) {
        this.data_cessazione_contratto = data_cessazione_contratto;
    }

    /**
     * Held as a String. SendMeter keeps fasce as an Integer, and no code here converts between the
     * two.
     */
    private String numero_fasce;

    public String getNumero_fasce() {
        return numero_fasce;
    }

    public void setNumero_fasce(String numero_fasce) {
        this.numero_fasce = numero_fasce;
    }


    /**
     * A separate value from LastInvoice.user_id; setting one does not change the other.
     */
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String telefono_casa;

    public String getTelefono_casa() {
        return telefono_casa;
    }

    public void setTelefono_casa(String telefono_casa) {
        this.telefono_casa = telefono_casa;
    }

    private String indirizzo_ubicazione_del_contatore;

    public String getIndirizzo_ubicazione_del_contatore() {
        return indirizzo_ubicazione_del_contatore;
    }

    public void setIndirizzo_ubicazione_del_contatore(String indirizzo_ubicazione_del_contatore) {
        this.indirizzo_ubicazione_del_contatore = indirizzo_ubicazione_del_contatore;
    }

    private String societa;

    public String getSocieta() {
        return societa;
    }

    public void setSocieta(String societa) {
        this.societa = societa;
    }

    /**
     * LastInvoice keeps its own contract_id, and nothing here ties that value to this one.
     */
    private String contract_code;

    public String getContract_code() {
        return contract_code;
    }

    public void setContract_code(String contract_code) {
        this.contract_code = contract_code;
    }

    private String citta;

    public String getCitta() {
        return citta;
    }

    public void setCitta(String citta) {
        this.citta = citta;
    }

    private String descrizione_tariffa;

    public String getDescrizione_tariffa() {
        return descrizione_tariffa;
    }

    public void setDescrizione_tariffa(String descrizione_tariffa) {
        this.descrizione_tariffa = descrizione_tariffa;
    }

    public String getMercato() {
        return mercato;
    }

    private String mail;

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    private String customer_code;

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getCognome_recapito_fattura() {
        return cognome_recapito_fattura;
    }

    /**
     * The parameter has a different name, but the value goes into cognome_recapito_fattura, the
     * field that the getter returns and toString prints.
     */
    public void setCognome_recapito_fattura(String recapito_fattura_su_nome) {
        this.cognome_recapito_fattura = recapito_fattura_su_nome;
    }

    private String status_import;

    public String getStatus_import() {
        return status_import;
    }

    public void setStatus_import(String status_import) {
        this.status_import = status_import;
    }

    private String valore_ultima_lettura;

    public String getValore_ultima_lettura() {
        return valore_ultima_lettura;
    }

    public void setValore_ultima_lettura(String valore_ultima_lettura) {
        this.valore_ultima_lettura = valore_ultima_lettura;
    }

    private String pod_pdr;

    public String getPod_pdr() {
        return pod_pdr;
    }

    public void setPod_pdr(String pod_pdr) {
        this.pod_pdr = pod_pdr;
    }

    private String indirizzo;

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    private String cognome;

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    private String flag_tipologia_cliente;

    public void setFlag_tipologia_cliente(String flag_tipologia_cliente) {
        this.flag_tipologia_cliente = flag_tipologia_cliente;
    }

    public String getFlag_tipologia_cliente() {
        return flag_tipologia_cliente;
    }

    private String customer_code_origin;

    public String getCustomer_code_origin() {
        return customer_code_origin;
    }

    public void setCustomer_code_origin(String customer_code_origin) {
        this.customer_code_origin = customer_code_origin;
    }

    private String flag_lettura_contatore;

    public String getFlag_lettura_contatore() {
        return flag_lettura_contatore;
    }

    public void setFlag_lettura_contatore(String flag_lettura_contatore) {
        this.flag_lettura_contatore = flag_lettura_contatore;
    }

    private String telefono_mobile;

    public String getTelefono_mobile() {
        return telefono_mobile;
    }

    public void setTelefono_mobile(String telefono_mobile) {
        this.telefono_mobile = telefono_mobile;
    }

    private String data_oracle_chiusura;

    public String getData_oracle_chiusura() {
        return data_oracle_chiusura;
    }

    public void setData_oracle_chiusura(String data_oracle_chiusura) {
        this.data_oracle_chiusura = data_oracle_chiusura;
    }

    private String nome_recapito_fattura;

    public String getNome_recapito_fattura() {
        return nome_recapito_fattura;
    }

    public void setNome_recapito_fattura(String nome_recapito_fattura) {
        this.nome_recapito_fattura = nome_recapito_fattura;
    }

    /**
     * Declared public, unlike every other field here, so callers can read or overwrite it directly
     * as well as through getNome and setNome.
     */
    public String nome;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    private String registry_contract_nominee_id;

    public String getRegistry_contract_nominee_id() {
        return registry_contract_nominee_id;
    }

    public void setRegistry_contract_nominee_id(String registry_contract_nominee_id) {
        this.registry_contract_nominee_id = registry_contract_nominee_id;
    }

    private String piva;

    public String getPiva() {
        return piva;
    }

    public void setPiva(String piva) {
        this.piva = piva;
    }

    private String settore_merceologico;

    public String getSettore_merceologico() {
        return settore_merceologico;
    }

    public void setSettore_merceologico(String settore_merceologico) {
        this.settore_merceologico = settore_merceologico;
    }


    private SendMeter send_meter;

    @Override
    public String toString() {
        // Builds one line by string concatenation, so an unset field prints as the text null. The
        // ClassPojo label is the same prefix LastInvoice and SendMeter use, so it does not tell
        // which class produced the line. contacts, last_invoice, delegated, mercato and send_meter
        // are not included.
        return "ClassPojo [data_ultima_lettura = " + data_ultima_lettura + ", id = " + id + ", fiscal_code = " + fiscal_code + ", data_attivazione_contratto = " + data_attivazione_contratto + ", indirizzo_recapito_fattura = " + indirizzo_recapito_fattura + ", flag_ordine_lettura_aperta = " + flag_ordine_lettura_aperta + ", data_cessazione_contratto = " + data_cessazione_contratto + ", numero_fasce = " + numero_fasce + ", user_id = " + user_id + ", telefono_casa = " + telefono_casa + ", indirizzo_ubicazione_del_contatore = " + indirizzo_ubicazione_del_contatore + ", societa = " + societa + ", contract_code = " + contract_code + ", citta = " + citta + ", descrizione_tariffa = " + descrizione_tariffa + ", mail = " + mail + ", customer_code = " + customer_code + ", cognome_recapito_fattura = " + cognome_recapito_fattura + ", status_import = " + status_import + ", valore_ultima_lettura = " + valore_ultima_lettura + ", pod_pdr = " + pod_pdr + ", indirizzo = " + indirizzo + ", cognome = " + cognome + ", flag_tipologia_cliente = " + flag_tipologia_cliente + ", customer_code_origin = " + customer_code_origin + ", flag_lettura_contatore = " + flag_lettura_contatore + ", telefono_mobile = " + telefono_mobile + ", data_oracle_chiusura = " + data_oracle_chiusura + ", nome_recapito_fattura = " + nome_recapito_fattura + ", nome = " + nome + ", registry_contract_nominee_id = " + registry_contract_nominee_id + ", piva = " + piva + ", settore_merceologico = " + settore_merceologico + "]";
    }
}
