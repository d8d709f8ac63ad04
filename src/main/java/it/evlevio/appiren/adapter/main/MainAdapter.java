package it.evlevio.appiren.adapter.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.networking.responsemodel.model.invoice.Invoice;
import it.evlevio.appiren.view.custom.HelveticaNeueMediumTv;

/**
 * Recycler view adapter implementing the main menu
 * Every main menu item is designed differently - so every item produces a ViewHolder
 * We load the proper item layout (by calling onCreateViewHolder) and "complete" or configure the view to user needs
 */
public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnTouchListener {

    // Animations lock
    private boolean animationsLocked;
    /**
     * Never set to true in this class, so the enter animation always starts with no delay.
     */
    private boolean delayEnterAnimation;

    // Used context, also during internal class instantiation
    private final Context context;

    // Internal pointer to the observable-like callback class
    private OnClickListener onClickListener;

    // Internal reference to the item list for easy access
    private MainMenu itemList;
    /**
     * Written by updateItems but never read; getItemCount uses itemList directly.
     */
    private int itemsCount;
    /**
     * Starts at -1, so the item at position 0 plays the enter animation too.
     */
    private int lastAnimatedPosition = -1;

    /***
     * Constructor
     *
     * @param context
     * @param onClickListener
     */
    public MainAdapter(Context context, OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    /***
     * Gets the view type of the provided menu item index
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Needs updateItems to have run first; getItemCount returns 0 while itemList is null, so
        // RecyclerView does not ask before then.
        return itemList.get(position).getType();
    }

    /***
     * On creation of view we create the proper view holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for an unmatched view type, which RecyclerView will not accept; each type in
        // the menu needs its own branch here.
        RecyclerView.ViewHolder viewHolder = null;

        // Inflate the layout matching the view type and wrap it in its holder
        if (viewType == MainMenu.TYPE_SHOW_CONTRACT) {
            viewHolder = new ContractsView(LayoutInflater.from(context).inflate(R.layout.item_contracts_old, parent, false));
        }

        else if (MainMenu.TYPE_PAY_FROM_APP == viewType)
            viewHolder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pay_from_app, parent, false));

        else if (MainMenu.TYPE_LAST_BILL == viewType) {
            viewHolder = new LastBillView(LayoutInflater.from(context).inflate(R.layout.item_last_bill, parent, false));
        }

        else if (MainMenu.TYPE_ADVICE == viewType) {
            viewHolder = new AdviceView(LayoutInflater.from(context).inflate(R.layout.item_advice, parent, false));
        }

        else if (MainMenu.TYPE_DEAL == viewType) {
            viewHolder = new DealView(LayoutInflater.from(context).inflate(R.layout.item_deal, parent, false));
        }

        return viewHolder;
    }

    /***
     * On the binding to the view, we apply the specifics for each menu item
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Run animations
        runEnterAnimation(holder.itemView, position);

        // Get the view type
        int type = getItemViewType(position);

        // If the menu item is of type (contract)
        if (type == MainMenu.TYPE_SHOW_CONTRACT) {
            // Tagging the row with its holder lets onTouch find the adapter position from the
            // touched view alone.
            ContractsView contractsHolder = (ContractsView) holder;

            // Set the callback and the listener
            contractsHolder.llView.setTag(contractsHolder);
            contractsHolder.llView.setOnTouchListener(this);

            // Load the contract image
            Glide.with(context).load(R.drawable.contract).centerCrop().into(contractsHolder.ivImage);
        }
        // if the menu item is of type (last bill)
        else if (MainMenu.TYPE_LAST_BILL == type) {
            LastBillView lastBillView = (LastBillView) holder;

            // set the image to the current bill
            Glide.with(context).load(R.drawable.fatture).centerCrop().into(lastBillView.ivImage);

            lastBillView.llView.setTag(lastBillView);
            lastBillView.llView.setOnTouchListener(this);

            // Any exception while reading the last invoice ends in the loading state, with the
            // spinner shown and the amount and summary row hidden.
            try {
                if (DataSingleton.getInstance(context).getLastInvoice() != null) {

                    Invoice invoice = DataSingleton.getInstance(context).getLastInvoice();
                    // Turns the decimal point into a comma for display, so "12.50" becomes
                    // "12,50". This throws if getImporto returns null, which lands in the catch
                    // below.
                    String amount = invoice.getImporto().replace(".", ",");

                    // Show the receipt amount
                    lastBillView.tvValue.setVisibility(View.VISIBLE);
                    lastBillView.tvTotal.setText(amount);
                    lastBillView.tvTotal.setVisibility(View.VISIBLE);
                    // The spinner is hidden only on this path; the branch with no invoice leaves
                    // it as the layout or an earlier bind left it.
                    lastBillView.pbLoading.setVisibility(View.GONE);
                    lastBillView.tvStatus.setText(invoice.getSettore_merceologico());

                    String supply = invoice.getSettore_merceologico();

                    // Update the view
                    Utilis.switchType(context, supply,
                            lastBillView.ivPreview, null, null);

                    Utilis.switchImageLastInvoice(context, supply,
                            lastBillView.ivImage);

                    lastBillView.llLastBill.setVisibility(View.VISIBLE);

                } else {
                    // Recycled holders may still show invoice data from a previous bind, so every
                    // invoice view is reset here.
                    Glide.with(context).load(R.drawable.fatture).centerCrop().into(lastBillView.ivImage);
                    lastBillView.tvValue.setVisibility(View.GONE);
                    lastBillView.tvTotal.setVisibility(View.GONE);
                    lastBillView.llLastBill.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                lastBillView.tvValue.setVisibility(View.GONE);
                lastBillView.tvTotal.setVisibility(View.GONE);
                lastBillView.pbLoading.setVisibility(View.VISIBLE);
                lastBillView.llLastBill.setVisibility(View.GONE);
            }

            // Stays 0 when the setting is missing, so no text size is changed.
            float fontScale = 0;

            try {
                fontScale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE);
            } catch (Settings.SettingNotFoundException e) {
            }

            // Shrinks the amount text for large system font scales so it still fits: above 1.3 it
            // is 24sp, and the message is 16sp; above 1.15 it is 30sp. At scale 1.15 or below the
            // layout sizes stay as they are, but a recycled holder keeps a size set earlier.
            if (fontScale > 1.3) {
                lastBillView.tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                lastBillView.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (fontScale > 1.15) {
                lastBillView.tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            }
        }

        else if (MainMenu.TYPE_PAY_FROM_APP == type) {
            // The layout has no inner row view, so the card itself carries the tag and the listener.
            BaseViewHolder payFromAppView = (BaseViewHolder) holder;
            payFromAppView.itemView.setTag(payFromAppView);
            payFromAppView.itemView.setOnTouchListener(this);
        }

        else if (MainMenu.TYPE_ADVICE == type) {
            AdviceView adviceView = (AdviceView) holder;

            // Bind the view
            adviceView.llView.setTag(adviceView);
            Glide.with(context).load(R.drawable.advice).centerCrop().into(adviceView.ivImage);
            adviceView.llView.setOnTouchListener(this);
        }

        else if (MainMenu.TYPE_DEAL == type) {
            // DealView extends AdviceView, so llView and ivImage come from the advice layout ids
            // and item_deal must use those same ids.
            DealView dealView = (DealView) holder;

            // Bind the view
            Glide.with(context).load("https://static.example/img/loyalty.png").error(R.drawable.deal).skipMemoryCache(true).centerCrop().into(dealView.ivImage);

            dealView.llView.setTag(dealView);
            dealView.llView.setOnTouchListener(this);
        }
    }

    /***
     * Enable the menu view showup animations
     *
     * @param viewToAnimate
     * @param position
     */
    private void runEnterAnimation(View viewToAnimate, int position) {
        // Only positions above the highest one animated so far play the animation, so scrolling
        // back does not replay it. When the first animation ends it sets the lock, and no later
        // row animates after that.
        if (!animationsLocked && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            viewToAnimate.setTranslationY(100);
            viewToAnimate.setAlpha(0.f);
            viewToAnimate.animate()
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

    /***
     * Return the actual menu item count
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Returns 0 until updateItems is called, so no row is bound before itemList is set.
        return (itemList != null ? itemList.size() : 0);
    }

    /***
     * Clicks are handled by onTouch
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

    }

    /***
     * Update the menu items list
     *
     * @param feedItemList
     */
    public void updateItems(MainMenu feedItemList) {
        this.itemList = feedItemList;
        // Throws on a null list.
        this.itemsCount = feedItemList.size();
        notifyDataSetChanged();
    }

    /***
     * Dispatch touch event
     *
     * @param view
     * @param event
     * @return
     */
    public boolean onTouch(View view, MotionEvent event) {

        // Acts only on finger release; the listener returns false for every other action, so it
        // does not consume the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // The result is discarded.
            view.getId();
            // Needs the tag set in onBindViewHolder; a view without a tag makes getPosition below
            // throw.
            BaseViewHolder baseViewHolder = (BaseViewHolder) view.getTag();

            // Build the touch event location
            int[] eventLocation = new int[2];
            eventLocation[0] = (int) event.getRawX();
            eventLocation[1] = (int) event.getRawY();

            // The type is taken from the list at the holder's current position. Returns false for
            // an unmatched type.
            int type = itemList.get(baseViewHolder.getPosition()).getType();

            switch (type) {

                case MainMenu.TYPE_SHOW_CONTRACT:
                    onClickListener.onContractsClick(view, eventLocation);
                    return true;

                case MainMenu.TYPE_PAY_FROM_APP:
                    onClickListener.onPayClick(view, eventLocation);
                    return true;

                case MainMenu.TYPE_LAST_BILL:
                    onClickListener.onInvoiceClick(view, eventLocation);
                    return true;

                case MainMenu.TYPE_ADVICE:
                    onClickListener.onAdviceClick(view, eventLocation);
                    return true;

                case MainMenu.TYPE_DEAL:
                    onClickListener.onDealClick(view, eventLocation);
                    return true;
            }


        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        return false;
    }

    /**
     * Interface of onClick items callback
     */
    public interface OnClickListener {
        void onContractsClick(View view, int[] eventLocation);
        void onPayClick(View view, int[] eventLocation);
        void onInvoiceClick(View view, int[] eventLocation);
        void onAdviceClick(View view, int[] eventLocation);
        void onDealClick(View view, int[] eventLocation);
    }

    /**
     * Base view holder class
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Contract view holder
     */
    public static class ContractsView extends BaseViewHolder {
        LinearLayout llView;
        ImageView ivImage;

        public ContractsView(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivCard);
        }
    }

    /**
     * Last bill view holder
     */
    public static class LastBillView extends BaseViewHolder {
        LinearLayout llView;
        HelveticaNeueMediumTv tvTotal;
        HelveticaNeueMediumTv tvValue;
        ProgressBar pbLoading;
        ImageView ivPreview;
        TextView tvMessage;
        HelveticaNeueMediumTv tvStatus;
        ImageView ivImage;
        LinearLayout llLastBill;

        public LastBillView(View itemView) {
            super(itemView);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            llView = (LinearLayout) itemView.findViewById(R.id.llInvoices);
            tvTotal = (HelveticaNeueMediumTv) itemView.findViewById(R.id.tvTotal);
            tvValue = (HelveticaNeueMediumTv) itemView.findViewById(R.id.tvValue);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pbLoading);
            ivPreview = (ImageView) itemView.findViewById(R.id.ivPreview);
            tvStatus = (HelveticaNeueMediumTv) itemView.findViewById(R.id.tvStatus);
            ivImage = (ImageView) itemView.findViewById(R.id.ivCard);
            llLastBill = (LinearLayout) itemView.findViewById(R.id.llLastBill);
        }
    }

    /**
     * Advice view holder
     */
    public static class AdviceView extends BaseViewHolder {
        LinearLayout llView;
        ImageView ivImage;

        public AdviceView(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.llAdvice);
            ivImage = (ImageView) itemView.findViewById(R.id.ivCard);
        }
    }

    /**
     * Deal view holder
     */
    public static class DealView extends AdviceView  {
        public DealView(View itemView) {
            super(itemView);
        }
    }
}
