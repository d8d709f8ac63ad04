/*
 * Shows contracts as rows of item_contract in a RecyclerView, with number, owner, company, address
 * and sector, and reports a released touch on a row to the OnClickListener along with the touch's
 * screen coordinates. The list arrives through updateItems, and until then getItemCount reports no
 * rows. Each bind first runs an enter animation for positions not yet animated, until the first
 * animation ends and locks the rest. onBindViewHolder stores the holder as the row's tag, and
 * onTouch reads it back to find the contract.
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

public class ContractsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnTouchListener {

    private final Context context;
    private OnClickListener onClickListener;
    List<Contract> itemList;
    /**
     * Becomes true when any enter animation ends and is never reset here, so rows bound after that
     * appear without animation.
     */
    private boolean animationsLocked = false;
    /**
     * When true, each row's animation start is delayed by 20 ms per position (position 5 waits 100
     * ms); it starts false.
     */
    private boolean delayEnterAnimation;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastAnimatedPosition = -1;
    private int itemsCount = 0;

    public ContractsListAdapter(Context context, OnClickListener onClickListener) {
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
        // Runs before the data is bound, so a reused view is put into its offset, transparent
        // state only when its position is newly reached.
        runEnterAnimation(viewHolder.itemView, position);

        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        Details element = itemList.get(position).getDetails();

        // The number text is the R.string.n prefix, a space, and the second underscore-separated
        // part of contract_code: "ABC_123_X" splits into ABC, 123, X and gives 123. A code with no
        // underscore, or a null code, throws; the exception is caught and logged, leaving only the
        // prefix and space.
        StringBuilder s = new StringBuilder();
        s.append(context.getString(R.string.n));
        s.append(" ");

        try {
            s.append(element.getContract_code().split("_")[1]);
        } catch (Exception e) {
            Log.e("ERR", "unable to split");
        }

        holder.tvContractN.setText(s.toString());
        holder.tvOwener.setText(element.getNome());

        // The phone row is hidden for every contract in this adapter.
        holder.llPhone.setVisibility(View.GONE);

        // Visibility is set in both branches because holders are reused and may still carry an
        // earlier contract's state.
        if (TextUtils.isEmpty(element.getSocieta())) {
            holder.llCompany.setVisibility(View.GONE);
        } else {
            holder.llCompany.setVisibility(View.VISIBLE);
            holder.tvCompany.setText(Utilis.replaceIfNull(element.getSocieta()));
        }

        // The meter address comes first, then ", " and the city only when the city is non-empty,
        // so "Street 1" and "Town" give "Street 1, Town".
        StringBuilder address = new StringBuilder();
        address.append(Utilis.replaceIfNull(element.getIndirizzo_ubicazione_del_contatore()));
        if (!TextUtils.isEmpty(element.getCitta())) {
            address.append(", ");
            address.append(element.getCitta());
        }

        holder.tvAddress.setText(address.toString());
        holder.tvMarket.setText(element.getSettore_merceologico());

        // The sector string picks both the preview image and the type icon and label; null is
        // passed for the line-view argument.
        Utilis.switchImage(context, element.getSettore_merceologico(), holder.ivPreview);
        Utilis.switchType(context, element.getSettore_merceologico(), holder.ivType, null, holder.llLabel);

        // The tag lets onTouch get back from the touched view to its holder and position.
        holder.llContract.setTag(holder);
        holder.llContract.setOnTouchListener(this);
    }

    private void runEnterAnimation(View view, int position) {
        if (!animationsLocked && position > lastAnimatedPosition) {
            // Recorded before animating, so later binds of this or any earlier position skip the
            // animation.
            lastAnimatedPosition = position;
            // Rows start 100 px lower and fully transparent, then move up and fade in over 300 ms,
            // slowing with a decelerate factor of 2.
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
        return itemList != null ? itemList.size() : 0;
    }

    public void updateItems(List<Contract> itemList) {
        // Keeps the caller's list reference as given, and a null list throws at size().
        // notifyDataSetChanged rebinds every row, but lastAnimatedPosition is not reset, so
        // positions already animated stay static.
        this.itemList = itemList;
        itemsCount = itemList.size();
        this.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP opens a contract, and ACTION_MOVE returns false, leaving that event
        // unconsumed. Other actions, including ACTION_DOWN, return true, which keeps the rest of
        // the gesture, up to the UP, arriving at this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int[] startingLocation = new int[2];
            // The raw screen coordinates of the release become the starting location; if reading
            // them throws, (0, 0) is used.
            try {
                startingLocation[0] = (int) event.getRawX();
                startingLocation[1] = (int) event.getRawY();
            } catch (Exception e) {
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }

            int id = v.getId();
            BaseViewHolder holder = (BaseViewHolder) v.getTag();
            onClickListener.onShowDetail(holder.getPosition(), itemList.get(holder.getPosition()), startingLocation);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        return true;
    }

    /**
     * Receives the row position, its contract and the release point as {x, y} screen pixels.
     */
    public interface OnClickListener {
        void onShowDetail(int index, Contract item, int[] startingLocation);
    }

    /**
     * Looks up the row's views once per inflated row. tvContractN is bound to the view with id
     * tvContractType, so the number text is shown there.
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
        TextView tvMarket, tvCompany;
        ImageView ivPreview;
        ImageView map;
        LinearLayout llMarket, llPDR, llDetails, llCompany;
        LinearLayout llPhone;

        public BaseViewHolder(View view) {
            super(view);
            llContract = (LinearLayout) view.findViewById(R.id.llContract);
            ivType = (ImageView) view.findViewById(R.id.ivType);
            llLabel = (LinearLayout) view.findViewById(R.id.llLabel);
            tvContractN = (TextView) view.findViewById(R.id.tvContractType);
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
            llCompany = (LinearLayout) view.findViewById(R.id.llCompany);
            tvCompany = (TextView) view.findViewById(R.id.tvCompany);
            llPhone = (LinearLayout) view.findViewById(R.id.llPhone);
        }

    }


}
