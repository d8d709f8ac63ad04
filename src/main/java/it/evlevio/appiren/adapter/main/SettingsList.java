package it.evlevio.appiren.adapter.main;

import android.graphics.Color;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Settings list feed derived from JSON
 */
public class SettingsList extends ArrayList<SettingsList.SettingsElement> {

    public static final int TYPE_USER_PROFILE = 0;
    public static final int TYPE_CALL_TOLL_FREE_NUMBER = 1;
    public static final int TYPE_HELPDESK = 2;
    public static final int TYPE_CONTACT_AND_ASSISTANCE = 3;

    /**
     * The type values here pick the settings row layouts. The label and color fields are parsed
     * but not read by SettingsListAdapter. Type 1 is left out, and the adapter has no view holder
     * for it.
     */
    private final static String menu = "[{\"type\":0, \"label\":\"Luce\", \"color\":\"#e88a10\"},{\"type\":2, \"label\":\"Acqua\", \"color\":\"#6c87a5\"},{\"type\":3, \"label\":\"Rifiuti\", \"color\":\"#9e846b\"}]";


    /***
     * Deserialize the static menu items, instantiating a new SettingsList object
     *
     * @return
     */
    public static SettingsList createStaticList() {
        return new Gson().fromJson(menu, SettingsList.class);
    }

    /**
     * The menu item object derived from JSON
     */
    public class SettingsElement {

        // The menu item type
        public int type;

        // The menu item color
        public String color;

        // The menu item label
        public String label;

        /***
         * Getter of the type variable
         *
         * @return
         */
        public int getType() {

            return type;
        }

        /***
         * Getter of the color
         *
         * @return
         */
        public int getColor() {
            // Parses the color on every call and throws on a malformed or null color string.
            return Color.parseColor(color);
        }

        /***
         * Getter of the label
         *
         * @return
         */
        public String getLabel() {
            return label;
        }
    }
}
