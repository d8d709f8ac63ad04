package it.evlevio.appiren.adapter.main;

import com.google.gson.Gson;

import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.networking.responsemodel.model.contracts.LastInvoice;

import java.util.ArrayList;

/**
 * JSON derived main menu
 */
public class MainMenu extends ArrayList<MainMenu.MainMenuElement> {

    // Menu types
    public static final int TYPE_SHOW_CONTRACT = 0;
    /**
     * These values must match the "type" numbers in the JSON below and the view types handled by
     * MainAdapter.
     */
    public static final int TYPE_PAY_FROM_APP = 1;
    public static final int TYPE_LAST_BILL = 2;
    public static final int TYPE_ADVICE = 3;
    public static final int TYPE_DEAL = 4;

    // Static JSON menu definition
    private final static String menu = "[{\"type\":0},{\"type\":2},{\"type\":3}]";

    /***
     * Deserialize the static menu items, instantiating a new MainMenu object
     *
     * @return
     */
    public static MainMenu createStaticMenu() {
        // Each call returns a new list, so later loadBillInfo or loadContractInfo calls change
        // only that instance.
        return new Gson().fromJson(menu, MainMenu.class);
    }

    /***
     * Update the last invoice object contained in the menu items
     *
     * @param lastInvoice
     */
    public void loadBillInfo(LastInvoice lastInvoice) {

        // Only the first element of type TYPE_LAST_BILL is updated, and nothing happens if there
        // is none.
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).getType() == TYPE_LAST_BILL) {
                this.get(i).setInvoice(lastInvoice);
                break;
            }
        }
    }

    /***
     * Update the Contract object contained in the menu items
     *
     * @param contract
     */
    public void loadContractInfo(Contract contract) {

        // Only the first element of type TYPE_SHOW_CONTRACT is updated, and nothing happens if
        // there is none.
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).getType() == TYPE_SHOW_CONTRACT) {
                this.get(i).setContract(contract);
                break;
            }
        }
    }

    /**
     * The menu item object derived from JSON
     */
    public class MainMenuElement {

        // The menu item type
        public int type;

        // The invoice linked to the current menu item
        public LastInvoice invoice;

        // The contract linked to the current menu item
        public Contract contract;

        /***
         * Getter of the type variable
         *
         * @return
         */
        public int getType() {

            return type;
        }

        /***
         * Getter of the invoice
         *
         * @return
         */
        public LastInvoice getInvoice() {
            return invoice;
        }

        /***
         * Setter of the invoice
         *
         * @param invoice
         */
        public void setInvoice(LastInvoice invoice) {
            this.invoice = invoice;
        }

        /***
         * Getter of the contract
         *
         * @return
         */
        public Contract getContract() {
            return contract;
        }

        /***
         * Setter of the contract
         *
         * @param contract
         */
        public void setContract(Contract contract) {
            this.contract = contract;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;

            // Two elements count as equal when their types match, whatever their invoice or
            // contract. contains and indexOf therefore match by type alone. hashCode is not
            // overridden.
            if (obj != null) {
                if (obj == this){
                    result = true;
                } else if (obj instanceof MainMenuElement) {
                    MainMenuElement element = (MainMenuElement) obj;

                    try {
                        if (element.getType() != this.getType())
                            result = false;
                        else
                            result = true;
                    } catch (Exception e) {
                        result = false;
                    }
                }
            }


            return result;
        }
    }
}
