/*
 * Binds a list of Invoice objects to invoice cards in a RecyclerView. For each row it formats the
 * code, dates, amount, sector styling and payment state. Row actions leave the adapter in three
 * ways: a touch release on the PDF icon and a click on the download icon go to the OnClickListener
 * given at construction, and the pay button starts a payment through PayInvoice. updateItems must
 * supply a list before rows are bound, since binding reads it by position. New rows slide up and
 * fade in until the first such animation finishes; after that no row animates.
 */
package it.evlevio.appiren.adapter.main.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.networking.responsemodel.model.invoice.Invoice;
import it.evlevio.appiren.pagamenti.PayInvoice;

import java.util.List;

public class InvoicesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener,View.OnTouchListener{
    /*
     * The Activity Context
     * */
    private final Context context;

    /**
     * Receives the PDF show and download requests raised by rows; it is called without a null
     * check, so it must be set whenever rows can be touched.
     */
    private OnClickListener onClickListener;


    /**
     * Highest position that has run the enter animation; starts at -1, so the first row
     * animates too.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Becomes true when any enter animation ends and is never reset, so it stops all later
     * animations for this adapter instance.
     */
    private boolean animationsLocked;
    private boolean delayEnterAnimation;

    private int itemsCount;
    List<Invoice> itemList;

    public InvoicesListAdapter(Context context, OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invoice, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // UI Setting:
        runEnterAnimation(viewHolder.itemView,position);
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;

        final Invoice element = itemList.get(position);

        // Only the part after the last underscore is shown as the invoice number: "X_Y_123" splits
        // into three parts and shows "123", while a code without underscores is shown whole.
        String [] codeParts = element.getCodiceFattura().split("_");
        holder.tvNinvoice.setText(codeParts[codeParts.length-1]);

        String out = context.getString(R.string.out);
        String data_emissione = element.getData_emissione();
        holder.tvOut.setText(out + " " + data_emissione);

        String pay = context.getString(R.string.pay);
        String data_scadenza = element.getData_scadenza();
        holder.tvPay.setText(pay + " " + data_scadenza);

        String importo = element.getImporto();
        // The dot is escaped because split takes a regex. "123.45" shows "123," in tvTotal and
        // "45" followed by the R.string.value suffix in tvTotalDec, while "123" has no second part
        // and gets "00".
        String[] price = importo.split("\\.");

        String total = price[0];
        holder.tvTotal.setText(total + ",");
        StringBuilder decimal = new StringBuilder();
        if(price.length > 1){
            decimal.append(price[1]);

        } else {
            decimal.append("00");
        }
        decimal.append(context.getString(R.string.value));

        holder.tvTotalDec.setText(decimal.toString());
        holder.tvStatus.setText(element.getIntestazione_fattura());

        // All three Utilis calls style the row from the same sector string that tvInvoiceType
        // shows as text below.
        Utilis.switchTextColor(context,element.getSettore_merceologico(),holder.tvType);
        Utilis.switchImage(context,element.getSettore_merceologico(),holder.ivPreview);
        Utilis.switchType(context,element.getSettore_merceologico(),null,null,holder.llType);

        holder.tvInvoiceType.setText(element.getSettore_merceologico());
        // Replaces the text set into tvStatus above, so the row shows the payment status,
        // lowercased and then capitalised: "PAID" becomes "Paid".
        holder.tvStatus.setText(firstCapital(element.getDescrizione_stato_pagamento().toLowerCase()));
        // The PDF icon uses the adapter itself as touch listener and carries its holder as tag,
        // which is how onTouch finds this row's invoice.
        holder.ivPDF.setOnTouchListener(this);
        holder.ivPDF.setTag(holder);
        holder.tvMarket.setText(element.getSocieta());
        holder.tvHeader.setText(context.getString(R.string.invoice));
        holder.tvOwner.setText(element.getIntestatario());
        holder.tvCCode.setText(element.getContractCodeString());


        holder.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onDownloadPDF(element);
            }
        });

        // Stays 0 when the font scale setting is missing, so neither branch applies and the
        // layout's size is kept; a scale of 1.2 gives 30 sp, 1.4 gives 24 sp.
        float fontsize = 0;
        try {
            fontsize = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE);

        } catch (Settings.SettingNotFoundException e) {
        }
        // Shrink the total amount for large system font scales
        if (fontsize>1.3){
            holder.tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
        } else if (fontsize>1.15){
            holder.tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
        }

        // The pay button has three states. A payable invoice gets an enabled button. An unpaid
        // invoice that is not payable gets a disabled button, its background multiplied by gray.
        // Any other invoice hides the button. The other two branches clear the color filter
        // because holders are reused and could still carry the gray tint from an earlier row.
        if(element.isPayable()){
            holder.btPay.setVisibility(View.VISIBLE);
            holder.btPay.setEnabled(true);
            holder.btPay.getBackground().setColorFilter(null);
        } else if(!element.isPayable() && element.isNotPaid()){
            holder.btPay.setVisibility(View.VISIBLE);
            holder.btPay.setEnabled(false);
            holder.btPay.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

        } else {
            holder.btPay.setVisibility(View.GONE);
            holder.btPay.getBackground().setColorFilter(null);
        }

        holder.btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPayment(holder, element);
            }
        });

    }

    /**
     * Invalidates the cached invoices in DataSingleton first, then hands the invoice and context
     * to PayInvoice with a callback. On success the callback sets DataSingleton's force-wait flag;
     * on error it shows a long xpay_error toast.
     */
    private void doPayment(BaseViewHolder holder, Invoice element) {
        final ProgressDialog pb = new ProgressDialog(context);
        pb.setMessage(context.getString(R.string.loading));

        DataSingleton
                .getInstance(context)
                .getInvoices()
                .invalidate();

        new PayInvoice(
                element,
                context,
                new PayInvoice.PayInvoiceInterface() {
                    @Override
                    public void onSuccess() {
                        DataSingleton
                                .getInstance(context)
                                .setForceWaitInvoice(true);
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(context,R.string.xpay_error, Toast.LENGTH_LONG).show();
                    }
                }
        );
    }


    /**
     * A row animates only while no animation has finished and only when its position is above
     * every position already animated, so rebinding or scrolling back does not replay it. It
     * starts 100 px lower and transparent, then settles over 300 ms with a decelerating curve.
     */
    private void runEnterAnimation(View view, int position) {
        if (animationsLocked) return;

        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(100);
            view.setAlpha(0.f);
            view.animate()
                    .translationY(0)
                    .alpha(1.f)
                    .setStartDelay(delayEnterAnimation ? 20 * (position) : 0)
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }


    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;

    }

    public void updateItems(List<Invoice> itemList) {
        this.itemList = itemList;
        itemsCount = itemList.size();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Only ACTION_UP calls onShowPDF, passing the raw screen coordinates of the release.
     * ACTION_MOVE returns false, and every other action, including ACTION_DOWN, returns true,
     * consuming the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){

            int[] startingLocation = {(int) event.getRawX(), (int) event.getRawY()};
            int id = v.getId();
            BaseViewHolder holder = (BaseViewHolder) v.getTag();

            // The holder comes from the tag set in onBindViewHolder, and its current position
            // selects the invoice.
            onClickListener.onShowPDF(itemList.get(holder.getPosition()),startingLocation);
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE){
            return false;

        }

        return true;
    }

    /**
     * Finds every child view once when the holder is created, so binding only sets values; ivGO is
     * hidden and disabled here for every row.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView tvOwner,tvCCode, tvYear, tvNinvoice, tvType, tvOut, tvPay, tvTotal, tvTotalDec, tvStatus, tvWarning, tvMarket ;
        ImageView ivPDF, ivPreview, ivGO, ivDownload;

        TextView tvHeader, tvInvoiceType;
        LinearLayout llType;
        Button btPay;


        public BaseViewHolder(View view) {
            super(view);
            this.tvOwner = (TextView) view.findViewById( R.id.tvOwner);
            this.tvCCode = (TextView) view.findViewById(R.id.tvCCode);
            this.tvYear = (TextView) view.findViewById( R.id.tvYear);
            this.tvNinvoice = (TextView) view.findViewById( R.id.tvNInvoice);
            this.tvType = (TextView) view.findViewById( R.id.tvType);
            this.tvOut = (TextView) view.findViewById( R.id.tvOut);
            this.tvPay = (TextView) view.findViewById( R.id.tvPay);
            this.tvTotal = (TextView) view.findViewById( R.id.tvTotal);
            this.tvTotalDec = (TextView) view.findViewById( R.id.tvTotalDEC);
            this.tvStatus = (TextView) view.findViewById( R.id.tvStatus);
            this.tvWarning = (TextView) view.findViewById( R.id.tvWarning);
            this.ivPDF = (ImageView) view.findViewById(R.id.ivPDF);
            this.tvMarket = (TextView) view.findViewById(R.id.tvMarket);
            this.ivPreview = (ImageView) view.findViewById( R.id.ivPreview);

            this.ivGO = (ImageView) view.findViewById(R.id.ivGo);
            ivGO.setVisibility(View.INVISIBLE);
            ivGO.setEnabled(false);

            this.tvHeader = (TextView) view.findViewById(R.id.tvHeader);
            this.tvInvoiceType = (TextView) view.findViewById(R.id.tvContractType);
            this.llType = (LinearLayout) view.findViewById(R.id.llLabel);
            this.ivDownload = (ImageView) view.findViewById(R.id.ivPDFdownload);
            this.btPay = (Button) view.findViewById(R.id.btnPay);




        }

    }

    /**
     * Uppercases the first character and keeps the rest, so "da pagare" becomes "Da pagare". For
     * an empty string or null the exception is swallowed and the word comes back unchanged.
     */
    private String firstCapital(String word){
        try {
            word = new StringBuilder(word.substring(0, 1).toUpperCase()).append(word.substring(1)).toString();
        } catch (Exception ignored) { }
        return word;
    }


    /**
     * startingLocation holds the raw screen x and y of the touch that raised the request.
     */
    public interface OnClickListener{
        void onShowDetail(int position, Invoice item, int[] startingLocation);
        void onShowPDF(Invoice item, int[] startingLocation);
        void onDownloadPDF(Invoice item);
    }


}
