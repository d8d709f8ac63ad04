/*
 * Shows contracts as rows of item_contract with number, type, owner, phone, PDR, address, city and
 * sector, and hands a released touch on a row to the OnClickListener with the touch's screen
 * coordinates. updateItems supplies the list and refreshes every row, and with no list set the
 * adapter reports zero rows. Binding runs an enter animation for positions not yet animated, until
 * the first animation ends and locks them all. The holder stored as the row's tag during binding
 * is what onTouch uses to find the touched contract.
 */
package it.evlevio.appiren.adapter.main.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Details;

import java.util.List;

public class ContractsMidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnTouchListener {

    public static final String LUCE = "LUCE";
    public static final String GAS = "GAS";
    public static final String ACQUA = "ACQUA";
    public static final String RIFIUTI = "RIFIUTI";

    private final Context context;
    private OnClickListener onClickListener;
    List<Contract> itemList;
    /**
     * Set when any enter animation ends and never cleared here, so every later bind skips the
     * animation.
     */
    private boolean animationsLocked = false;
    /**
     * Adds 20 ms of start delay per position when true (position 3 waits 60 ms); it starts false.
     */
    private boolean delayEnterAnimation;
    /**
     * Highest animated position; -1 so that position 0 qualifies.
     */
    private int lastAnimatedPosition = -1;
    private int itemsCount = 0;

    public ContractsMidAdapter(Context context, OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_contract, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Called on each bind; the position check inside keeps rebinding or scrolling back from
        // replaying the animation.
        runEnterAnimation(viewHolder.itemView, position);

        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        Details element = itemList.get(position).getDetails();


        // Prefix from R.string.n, a space, then the second underscore-separated part of
        // contract_code: "A_77" gives 77. A code without an underscore, or a null code, throws;
        // the exception is caught and logged, leaving just the prefix.
        StringBuilder s = new StringBuilder();
        s.append(context.getString(R.string.n));
        s.append(" ");

        try {
            s.append(element.getContract_code().split("_")[1]);
        } catch (Exception e) {
            Log.e("ERR", "unable to split");
        }
        holder.tvContractN.setText(s.toString());
        // Unlike the code split, this call sits outside any try, so a null sector throws out of
        // onBindViewHolder.
        holder.tvContractType.setText(element.getSettore_merceologico().toUpperCase());

        holder.tvOwener.setText(element.getNome());
        holder.tvPhoneNumber.setText(element.getTelefono_casa());
        // Both branches set visibility because a reused holder may still show an earlier
        // contract's PDR row.
        if (TextUtils.isEmpty(element.getPod_pdr())) {
            holder.llPDR.setVisibility(View.GONE);
        } else {
            holder.llPDR.setVisibility(View.VISIBLE);
            holder.tvPDR.setText(element.getPod_pdr());

        }
        // The address always ends in ", " while the city goes into its own view, so an empty city
        // leaves a trailing comma.
        String address = Utilis.replaceIfNull(element.getIndirizzo_ubicazione_del_contatore());
        holder.tvAddress.setText(address + ", ");
        holder.tvCity.setText(element.getCitta());
        // The sector is lowercased before Utilis.firstCapital; the raw value is what drives the
        // preview image and line styling.
        holder.tvMarket.setText(Utilis.firstCapital(element.getSettore_merceologico().toLowerCase()));
        Utilis.switchImage(context, element.getSettore_merceologico(), holder.ivPreview);
        // This variant passes null for the type icon and gives the divider line view to be styled
        // by sector.
        Utilis.switchType(context, element.getSettore_merceologico(), null, holder.line, holder.llLabel);

        // The tag links the touched row back to its holder for onTouch.
        holder.llContract.setTag(holder);
        holder.llContract.setOnTouchListener(this);
    }

    private void runEnterAnimation(View view, int position) {
        if (!animationsLocked && position > lastAnimatedPosition) {
            // Stored first, so only positions beyond the highest animated one get the effect.
            lastAnimatedPosition = position;
            // Starts 100 px below and invisible, then rises and fades in over 300 ms with a
            // decelerate factor of 2.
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
    public void onClick(View v) {
    }

    @Override
    public int getItemCount() {
        // A null list, before the first updateItems, means zero rows.
        return itemList != null ? itemList.size() : 0;
    }

    public void updateItems(List<Contract> itemList) {
        // The list reference is kept as given; itemsCount mirrors its size, and a null list throws
        // there.
        this.itemList = itemList;
        itemsCount = itemList.size();
        this.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP opens a contract, and ACTION_MOVE returns false, leaving that event
        // unconsumed. Other actions, such as ACTION_DOWN, return true so the rest of the gesture
        // keeps arriving here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int[] startingLocation = new int[2];
            // Raw screen coordinates become the starting location, falling back to (0, 0) if
            // reading them throws.
            try {
                startingLocation[0] = (int) event.getRawX();
                startingLocation[1] = (int) event.getRawY();
            } catch (Exception e) {
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }

            int id = v.getId();
            BaseViewHolder holder = (BaseViewHolder) v.getTag();
            // Uses the holder's position in the current list; a row with none (list just
            // replaced, not laid out again) opens nothing.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                onClickListener.onShowDetail(position, itemList.get(position), startingLocation);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        return true;
    }

    /**
     * Callback receiving the adapter position, its contract and the release point as {x, y} screen
     * pixels.
     */
    public interface OnClickListener {
        void onShowDetail(int index, Contract item, int[] startingLocation);
    }

    /**
     * Caches the row's views. Unlike the ContractsListAdapter holder, it binds tvContractType and
     * tvContractN to separate ids and adds the vLine divider.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContract;
        ImageView ivType;
        LinearLayout llLabel;
        TextView tvContractType;
        TextView tvContractN;
        TextView tvOwener;
        TextView tvAddress;
        TextView tvCity;
        TextView tvPhoneNumber;
        TextView tvPDR;
        TextView tvMarket;
        ImageView ivPreview;
        ImageView map;
        LinearLayout llMarket, llPDR, llDetails;

        View line;

        public BaseViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.vLine);
            llContract = (LinearLayout) view.findViewById(R.id.llContract);
            ivType = (ImageView) view.findViewById(R.id.ivType);
            llLabel = (LinearLayout) view.findViewById(R.id.llLabel);
            tvContractType = (TextView) view.findViewById(R.id.tvContractType);
            tvContractN = (TextView) view.findViewById(R.id.tvContractN);
            tvOwener = (TextView) view.findViewById(R.id.tvOwner);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            tvCity = (TextView) view.findViewById(R.id.tvCity);
            tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumber);
            tvPDR = (TextView) view.findViewById(R.id.tvPDR);
            tvMarket = (TextView) view.findViewById(R.id.tvMarket);
            ivPreview = (ImageView) view.findViewById(R.id.ivPreview);
            map = (ImageView) view.findViewById(R.id.mapview);
            llMarket = (LinearLayout) view.findViewById(R.id.llMarket);
            llPDR = (LinearLayout) view.findViewById(R.id.llPDR);
            llDetails = (LinearLayout) view.findViewById(R.id.llDeatils);
        }

    }


}
