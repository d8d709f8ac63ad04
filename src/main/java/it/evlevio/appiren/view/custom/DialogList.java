/*
 * Shows a dialog that lists Associations in a RecyclerView through AssociationsAdapter, with this
 * object as the adapter's row callback. The constructor inflates, fills and shows the dialog
 * straight away. Selecting or deleting a row both pass that row's data to DialogListInterface and
 * dismiss the dialog, so a single row action ends it.
 */
package it.evlevio.appiren.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.settings.AssociationsAdapter;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.Associations;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.ElementContractForAdapter;

import java.util.ArrayList;

public class DialogList implements AssociationsAdapter.AssociationsAdapterInterface {

    private Context context;
    private ArrayList<Associations> list;
    private DialogListInterface result;

    /**
     * A delete is handled exactly like a select: the caller gets the row's data and the dialog
     * closes. No item is removed from the list here.
     */
    @Override
    public void onElementDeleted(int position, ElementContractForAdapter data) {
        onElementSelect(position, data);
    }

    /**
     * Relies on the dialog field assigned in the constructor. That holds because the adapter that
     * calls this is only created inside the constructor, after the dialog exists.
     */
    @Override
    public void onElementSelect(int position, ElementContractForAdapter data) {
        result.onItemSelected(data);
        dialog.dismiss();
    }


    public interface DialogListInterface{
        void onItemSelected(ElementContractForAdapter el);
    }

    private AlertDialog dialog;
    /**
     * Same as calling the constructor; the dialog is already showing when this returns.
     */
    public static DialogList create(Context ctx, ArrayList<Associations> list, DialogListInterface result){
        return new DialogList(ctx, list, result);
    }

    private final LinearLayoutManager linearLayoutManager;

    public DialogList(Context ctx, ArrayList<Associations> list, DialogListInterface result) {
        context = ctx;
        this.list = list;
        this.result = result;

        final View promptView = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);

        dialog = alertDialogBuilder.create();
        RecyclerView rvList = (RecyclerView) promptView.findViewById(R.id.rvList);

        // The boolean is AssociationsAdapter's own flag; this object receives its row callbacks.
        AssociationsAdapter adapter = new AssociationsAdapter(context, true,this);
        linearLayoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(adapter);
        // Items are loaded after the adapter is attached, then the dialog is shown.
        adapter.updateItems(list);
        dialog.show();


    }

}
