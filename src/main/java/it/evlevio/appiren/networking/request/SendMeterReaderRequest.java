/*
 * Builds the JSON body for submitting a meter reading. The constructor takes materiale, matricola,
 * registro and the mode from the SendMeter details, with the mode coming from getFasce. getParams
 * always writes contract_code, the first reading and the three detail fields, and adds the second
 * and third readings only when the mode needs them. Example: mode 3 sends all three readings; mode
 * 1 sends only value_meter_reading.
 */
package it.evlevio.appiren.networking.request;

import it.evlevio.appiren.networking.responsemodel.model.contracts.SendMeter;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMeterReaderRequest {
    String registro;
    String materiale;
    String matricola;
    int mode;
    String contractcode;
    String value;
    String value2;
    String value3;

    public SendMeterReaderRequest(String contractcode, String value, String value2, String value3, SendMeter details) {
        mode = details.getFasce();
        this.contractcode = contractcode;
        this.value = value;
        this.value2 = value2;
        this.value3 = value3;
        this.materiale = details.getMateriale();
        this.matricola = details.getMatricola();
        this.registro = details.getRegistro();
    }

    public String getParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("contract_code",contractcode);
        params.put("value_meter_reading",value);
        // With mode 2 only value_meter_reading2 is added, and value3 is ignored even if set. With
        // org.json, putting a null value removes the key instead of writing null.
        if(mode>1){
            params.put("value_meter_reading2",value2);
        }
        if(mode>2){
            params.put("value_meter_reading3",value3);
        }

        params.put("materiale",materiale);
        params.put("matricola",matricola);
        params.put("registro",registro);
        return  params.toString();
    }

}
