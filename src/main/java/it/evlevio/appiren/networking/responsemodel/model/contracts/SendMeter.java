/*
 * Holds up to three pairs of minimum and maximum bounds as strings, plus status strings, and
 * checks submitted readings against those bounds. checkIfIsInRange parses the first pair, then the
 * second and third only when boxes asks for them, and counts the readings that fall inside their
 * pair. getFasce supplies a box count that defaults to 1. showMeter and hasException turn the
 * meter_reading and eccezione strings into booleans.
 */
package it.evlevio.appiren.networking.responsemodel.model.contracts;

import java.io.Serializable;

public class SendMeter implements Serializable {

    private static final String isOK = "yes";
    private String letturaMin;
    private String registro;
    private String materiale;
    private String mexEccezione;
    private String matricola;
    private String letturaMax;
    private String meter_reading;
    private String eccezione;
    private Integer fasce;
    private String letturaMin2;
    private String letturaMax2;
    private String letturaMin3;
    private String letturaMax3;


    /**
     * Returns true only when the count of readings inside their inclusive bounds equals boxes.
     * boxes 1 checks only the first pair, and 2 adds the second. Any other value evaluates all
     * three pairs and compares the count with boxes. Example: letturaMin "100", letturaMax "200"
     * and boxes 1 give true for "150" and for "200", but false for "250".
     */
    public boolean checkIfIsInRange(String letturaFascia1, String letturaFascia2, String letturaFascia3, int boxes) {
        try {
            int check = 0;
            double lettura = 0;
            double minFascia1 = Double.parseDouble(letturaMin);
            double maxFascia1 = Double.parseDouble(letturaMax);
            lettura = Double.parseDouble(letturaFascia1);
            if (lettura >= minFascia1 && lettura <= maxFascia1) {
                check++;
            }
            if (boxes == 1) {
                //controllo fascia 1
                if (check == boxes)
                    return true;
                else return false;
            } else {
                double minFascia2 = Double.parseDouble(letturaMin2);
                double maxFascia2 = Double.parseDouble(letturaMax2);
                lettura = Double.parseDouble(letturaFascia2);
                if (lettura >= minFascia2 && lettura <= maxFascia2) {
                    check++;
                }
                if (boxes == 2) {
                    //controllo fascia 2
                    if (check == boxes)
                        return true;
                    else return false;
                } else {
                    // The third pair is parsed only on this branch, so a missing third bound
                    // matters only when boxes is neither 1 nor 2.
                    double minFascia3 = Double.parseDouble(letturaMin3);
                    double maxFascia3 = Double.parseDouble(letturaMax3);
                    lettura = Double.parseDouble(letturaFascia3);
                    if (lettura >= minFascia3 && lettura <= maxFascia3) {
                        check++;
                    }
                    if (check == boxes)
                        return true;
                    else return false;
                }
            }
        } catch (Exception ex) {
            // missing or unparsable values accept the reading
            return true;
        }
    }

    /**
     * True only for an exact, case-sensitive match with isOK; null gives false.
     */
    public boolean showMeter() {
        return isOK.equals(meter_reading);
    }

    /**
     * Any eccezione other than the exact string "0", including null or "00", counts as an
     * exception.
     */
    public boolean hasException() {
        return !"0".equals(eccezione);
    }

    public void setLetturaMin(String letturaMin) {
        this.letturaMin = letturaMin;
    }

    public String getRegistro() {
        return registro;
    }

    public void setRegistro(String registro) {
        this.registro = registro;
    }

    public String getMateriale() {
        return materiale;
    }

    public void setMateriale(String materiale) {
        this.materiale = materiale;
    }

    public String getMexEccezione() {
        return mexEccezione;
    }

    public void setMexEccezione(String mexEccezione) {
        this.mexEccezione = mexEccezione;
    }

    public String getMatricola() {
        return matricola;
    }

    public void setMatricola(String matricola) {
        this.matricola = matricola;
    }

    public void setLetturaMax(String letturaMax) {
        this.letturaMax = letturaMax;
    }

    public String getMeter_reading() {
        return meter_reading;
    }

    public void setMeter_reading(String meter_reading) {
        this.meter_reading = meter_reading;
    }

    public String getEccezione() {
        return eccezione;
    }

    public void setEccezione(String eccezione) {
        this.eccezione = eccezione;
    }

    /**
     * Unboxes fasce, falling back to 1 when it is null, which matches the single-pair case of
     * checkIfIsInRange.
     */
    public int getFasce() {
        if (fasce == null) return 1;
        return fasce;
    }

    public String getLetturaMin() {
        return letturaMin;
    }

    public String getLetturaMax() {
        return letturaMax;
    }

    public String getLetturaMin2() {
        return letturaMin2;
    }

    public String getLetturaMax2() {
        return letturaMax2;
    }

    public String getLetturaMin3() {
        return letturaMin3;
    }

    public String getLetturaMax3() {
        return letturaMax3;
    }

    @Override
    public String toString() {
        // Prints only the first eight declared fields; fasce and the second and third bound pairs
        // are left out.
        return "ClassPojo [letturaMin = " + letturaMin + ", registro = " + registro + ", materiale = " + materiale + ", mexEccezione = " + mexEccezione + ", matricola = " + matricola + ", letturaMax = " + letturaMax + ", meter_reading = " + meter_reading + ", eccezione = " + eccezione + "]";
    }
}
