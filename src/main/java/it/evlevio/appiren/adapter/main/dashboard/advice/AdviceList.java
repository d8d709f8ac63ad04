/*
 * Builds the fixed advice menu by parsing, with Gson, a JSON array of four entries into
 * AdviceElement items. There is one entry per service constant, each with a label and a hex color.
 */
package it.evlevio.appiren.adapter.main.dashboard.advice;

import android.graphics.Color;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AdviceList extends ArrayList<AdviceList.AdviceElement> {
    public static final int LUCE = 0;
    public static final int GAS = 1;
    public static final int ACQUA = 2;
    public static final int RIFIUTI = 3;

    public class AdviceElement{
        public int type;
        public String label;
        public String color;

        public int getType() {
            return type;
        }

        /**
         * Color.parseColor turns a "#rrggbb" string into an opaque ARGB int and throws
         * IllegalArgumentException on a string it cannot parse.
         */
        public int getColor() {
            return Color.parseColor(color);
        }

        public String getLabel() {
            return label;
        }
    }

    private static final String menu = "[" +
            "{\"type\":" + LUCE + ", \"label\":\"Luce\", \"color\":\"#e88a10\"}," +
            "{\"type\":" + GAS +", \"label\":\"Gas\", \"color\":\"#2d2d2d\"}," +
            "{\"type\":" + ACQUA +", \"label\":\"Acqua\", \"color\":\"#6c87a5\"}," +
            "{\"type\":" + RIFIUTI + ", \"label\":\"Rifiuti\", \"color\":\"#9e846b\"}" +
            "]";

    /**
     * Parses the JSON again on every call, returning a new list each time.
     */
    public static AdviceList createStaticList() {
        Gson gson = new Gson();
        return gson.fromJson(menu,AdviceList.class);
    }
}
