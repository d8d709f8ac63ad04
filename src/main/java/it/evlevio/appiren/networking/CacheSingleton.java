/*
 * Caches contracts, the invoice list response and shops as Gson JSON strings in the "CACHE"
 * SharedPreferences file, one key each. getInstance creates the object on first use and returns
 * the same one afterwards; it holds no fields, so every read and write goes straight to the
 * preferences. The load methods return the raw JSON, or null when nothing is stored, and leave
 * parsing to the caller. The cache writes use apply, while erase uses commit and clears every key
 * in the file at once.
 */
package it.evlevio.appiren.networking;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import it.evlevio.appiren.networking.responsemodel.ContractsList;
import it.evlevio.appiren.networking.responsemodel.InvoiceListResponse;
import it.evlevio.appiren.networking.responsemodel.ShopsList;

public class CacheSingleton{
    private static CacheSingleton mInstance= null;

    private static final String CACHE = "CACHE";

    private static final String CONTRACTS = "contracts";
    private static final String INVOICES = "invoices";
    private static final String SHOP = "shop";

    public static CacheSingleton getInstance(){
        // Created on the first call; later calls return the same object.
        if(mInstance == null)
        {
            mInstance = new CacheSingleton();
        }
        return mInstance;
    }


    //contratti
    public String loadContracts(Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(CACHE, 0);
        // Returns null if contracts were never cached or after erase.
        return settings.getString(CONTRACTS,null);
    }

    public void cacheContracts(ContractsList value,Context ctx){
        String json = new Gson().toJson(value).toString();

        SharedPreferences settings = ctx.getSharedPreferences(CACHE, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CONTRACTS,json);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following load in the same process already sees the new JSON.
        editor.apply();
    }








    //fatture
    public String loadInvoices(Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(CACHE, 0);
        return settings.getString(INVOICES,null);
    }

    public void cacheInvoices(InvoiceListResponse value,Context ctx){

        // The whole response object is serialized, not only its payload, so a reader must parse it
        // back as an InvoiceListResponse.
        String json = new Gson().toJson(value).toString();

        SharedPreferences settings = ctx.getSharedPreferences(CACHE, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(INVOICES,json);
        editor.apply();
    }


    //negozi
    public String loadShops(Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(CACHE, 0);
        return settings.getString(SHOP,null);
    }

    public void cacheShop(ShopsList shopList, Context ctx){
        String json = new Gson().toJson(shopList).toString();

        SharedPreferences settings = ctx.getSharedPreferences(CACHE, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SHOP,json);
        editor.apply();
    }


    /**
     * Removes all three cached entries together; commit blocks until the file is written.
     */
    public void erase(Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(CACHE, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

}
