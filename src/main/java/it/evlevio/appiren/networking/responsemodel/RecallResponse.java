/*
 * Response whose payload holds the customer details and a list of hour slots, together with a
 * parallel list of per-slot selection flags and a count of the selected slots.
 */
package it.evlevio.appiren.networking.responsemodel;

import java.util.ArrayList;

public class RecallResponse extends AbstractGenericResponse {

    RecallModel payload;
    @Override
    public RecallModel getPayload() {
        return payload;
    }
    public class RecallModel {
        String intestatario;
        String indirizzo_fornitura;
        String fiscal_code;
        String customer_code;
        String contract_code;
        String mail;
        String phone_number;
        ArrayList<String> hours;
        ArrayList<Boolean> hours_selected;
        int counter=0;

        /**
         * Recounts the true flags; for example [true, false, true] gives 2. It needs
         * hours_selected to exist, and getHours is what creates it.
         */
        public void updateCounter(){
            counter=0;
            for(int i=0;i<hours_selected.size();i++){
                if(hours_selected.get(i))
                    counter++;
            }
        }

        public int getCounter() {
            return counter;
        }

        public String getIntestatario() {
            return intestatario;
        }

        public String getIndirizzo_fornitura() {
            return indirizzo_fornitura;
        }

        public String getFiscal_code() {
            return fiscal_code;
        }

        public String getCustomer_code() {
            return customer_code;
        }

        public String getContract_code() {
            return contract_code;
        }

        public String getMail() {
            return mail;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public ArrayList<String> getHours() {
            // Each call replaces the flags with one false per hour and sets the counter to zero,
            // so any earlier selection is discarded; call it once before reading or setting flags.
            hours_selected=new ArrayList<>();
            counter=0;
            for (int i=0;i<hours.size();i++)
                hours_selected.add(new Boolean(false));
            return hours;
        }

        public ArrayList<Boolean> getHoursSelected() throws Throwable {
            if(hours_selected==null)
                throw new Throwable("You must use getHours before this");
            return hours_selected;
        }

        public ArrayList<String> getSelection(){
            // Picks the hours whose flag is true at the same index; for example hours [h0, h1, h2]
            // with flags [false, true, true] give [h1, h2].
            ArrayList<String> s=new ArrayList<>();
            for (int i=0;i<hours_selected.size();i++){
                if(hours_selected.get(i))
                    s.add(hours.get(i));
            }
            return s;
        }
    }

}
