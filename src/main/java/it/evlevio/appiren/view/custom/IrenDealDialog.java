/*
 * Opens an external SSO logon page in the browser for one Associations entry. sendEvent opens the
 * page directly when the list has a single entry; otherwise it shows a dialog whose rows each open
 * the page for their own entry. createParams builds a query string from contract code, fiscal code
 * and POD/PDR, adds a SHA-1 hex check value and Base64-encodes the result. openUrl then passes
 * that string as the TOKEN parameter of an ACTION_VIEW intent.
 */
package it.evlevio.appiren.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.evlevio.appiren.R;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.Associations;

import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class IrenDealDialog {

    /**
     * Exactly one entry goes straight to the page. Any other size, including zero, shows the
     * choice dialog, which has no rows for an empty list. A null list throws here.
     */
    public static void sendEvent(ArrayList<Associations> data, Context context) {
        if (data.size() == 1) {
            createParams(context, data.get(0));

        } else {
            create(data, context);
        }
    }

    /**
     * The dialog is neither stored nor dismissed; tapping a row starts the intent while the dialog
     * remains open.
     */
    private static void create(ArrayList<Associations> data, Context context) {

        View promptView = LayoutInflater.from(context).inflate(R.layout.dialog_deal, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);
        AlertDialog alert = alertDialogBuilder.create();
        RecyclerView rvList = (RecyclerView) promptView.findViewById(R.id.rvList);
        LinearLayoutManager ll = new LinearLayoutManager(context);
        rvList.setLayoutManager(ll);
        ListAdapter adapter = new ListAdapter(context, data);
        rvList.setAdapter(adapter);

        alert.show();
    }

    // Builds the SSO token: query string with a SHA-1 check value, Base64-encoded
    private static void createParams(Context context, Associations element) {

        StringBuilder s = new StringBuilder();
        // For example, contract C1, fiscal code F2 and POD P3 give
        // "CDCONTRATTO=C1&CF=F2&PODPDR=P3&" before CHECK is added. A null getter value appears as
        // the text "null".
        s.append("CDCONTRATTO="+element.getContractCode() + "&");
        s.append("CF="+element.getFiscalCode() + "&");
        s.append("PODPDR="+element.getPodPdr() + "&");

        // The check source is the same three values joined with no separator, followed by the
        // fixed key string. The key is hashed but never placed in the query string.
        String checkSource = element.getContractCode()+element.getFiscalCode()+element.getPodPdr()+"YOUR_SSO_KEY";

        // DigestUtils.sha1(String) hashes the UTF-8 bytes, and encodeHex turns the 20-byte digest
        // into 40 lowercase hex characters.
        String Sha1 = new String(Hex.encodeHex(DigestUtils.sha1(checkSource)));

        // CHECK is the last field and, unlike the three before it, has no trailing ampersand.
        s.append("CHECK="+ Sha1);

        // getBytes() uses the platform default charset. The Base64 alphabet can include '+', '/'
        // and '=' padding, and these are appended to the URL as they are.
        byte[] encodeBase64 = Base64.encodeBase64(s.toString().getBytes());
        String enc = new String(encodeBase64);

        openUrl(context, enc);
    }

    /**
     * Uses an implicit ACTION_VIEW intent, so the system chooses the handler.
     * ActivityNotFoundException is thrown if no app can open the URL.
     */
    private static void openUrl(Context context, String params) {

        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.club-portal.example/rts/solutions/club/logon/sso.jsp?TOKEN="+ params)));

    }

    /**
     * Adapter for the choice dialog. Each row shows the fiscal code and contract code, and tapping
     * either text opens the page for that row's entry.
     */
    private static class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private ArrayList<Associations> itemList;
        private Context context;

        public ListAdapter(Context c, ArrayList<Associations> l) {
            context = c;
            itemList = l;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_cf_loyalty, parent, false);
            return new ListAdapterView(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ListAdapterView holder =((ListAdapterView) viewHolder);

            // The entry is final so each listener captures the entry bound to this row. Binding a
            // recycled holder replaces both listeners.
            final Associations element = itemList.get(position);


            holder.tvTitle.setText(element.getFiscalCode());
            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createParams(context, element);
                }
            });


            holder.tvPOD.setText(element.getContractCode());
            holder.tvPOD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createParams(context, element);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is shown as zero rows.
            return itemList == null ? 0 : itemList.size();
        }

        public class ListAdapterView extends RecyclerView.ViewHolder {

            TextView tvTitle;
            TextView tvPOD;

            public ListAdapterView(View v) {
                super(v);
                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                tvPOD = (TextView) v.findViewById(R.id.tvPOD);
            }
        }
    }

}
