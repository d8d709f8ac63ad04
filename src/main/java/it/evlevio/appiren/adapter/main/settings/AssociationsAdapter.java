/*
 * RecyclerView adapter that lists contract associations. Each row shows a fiscal code and the last
 * underscore-separated part of the contract code. Delegated or delegating entries also show the
 * delegation direction and email. Taps on a row or on its delete icon go back to the
 * AssociationsAdapterInterface callback with the holder's current position and element. Rows come
 * from updateItems; until it is called getItemCount reports zero. runEnterAnimation slides and
 * fades rows in, and every binding shares lastAnimatedPosition and animationsLocked.
 */
package it.evlevio.appiren.adapter.main.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.evlevio.appiren.R;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.ElementContractForAdapter;

import java.util.List;

/**
 * The adapter itself is the click listener for every delete icon; onClick finds the row through
 * the holder stored in the icon's tag.
 */
public class AssociationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final Context context;
    private List<ElementContractForAdapter> itemList;
    /**
     * Receives select and delete events; onClick checks it for null before notifying it.
     */
    private AssociationsAdapterInterface result;
    /**
     * Starts at -1, so position 0 passes the "position > lastAnimatedPosition" check and the
     * first row is animated too.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Set to true when the first enter animation ends; from then on runEnterAnimation returns at
     * once, so only rows bound before that moment animate.
     */
    private boolean animationsLocked;
    /**
     * When true, enter animations are staggered by 20 ms per position, so row 5 waits 100 ms;
     * while false, every row starts at once.
     */
    private boolean delayEnterAnimation;
    /**
     * When true, the delete icon is made INVISIBLE after all other binding, so it keeps its layout
     * space but cannot be seen.
     */
    private boolean hideDelete = false;

    public AssociationsAdapter(Context context, AssociationsAdapterInterface result) {
        this.context = context;
        this.result = result;
        hideDelete = false;
    }

    /**
     * Lets a screen hide the delete icon whatever the state of each element.
     */
    public AssociationsAdapter(Context context, boolean hideDelete, AssociationsAdapterInterface result) {
        this.context = context;
        this.result = result;
        this.hideDelete = hideDelete;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_associations_element, parent, false);
        return new AssociationsView(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only translation and alpha are touched here, so running it before the data is bound is
        // harmless.
        runEnterAnimation(viewHolder.itemView, position);
        AssociationsView holder = (AssociationsView) viewHolder;

        // itemList is non-null here, because getItemCount returns 0 until updateItems sets it.
        ElementContractForAdapter element = itemList.get(position);

        String fiscalCode = element.getFiscalCode();
        // Concatenating with an empty string turns a null fiscal code into the text "null".
        holder.tvFiscalCode.setText("" + fiscalCode);

        StringBuilder s = new StringBuilder();
        // Only the last segment is shown: "ABC_123_456" splits into three parts and shows "456"; a
        // code with no underscore is shown whole.
        String[] codeParts = element.getContractCode().split("_");
        s.append(context.getString(R.string.contrac_associations)).append(" ").append(codeParts[codeParts.length - 1]);
        holder.tvContractCode.setText(s.toString());
        // Plain association: the delegation panel is hidden, delete is offered and the row is
        // clickable.
        if (!element.isDelegated() && !element.isDelegation()) {
            holder.llDelegate.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setTag(holder);
            holder.ivDelete.setOnClickListener(this);
            holder.llElement.setEnabled(true);
        } else {
            holder.llDelegate.setVisibility(View.VISIBLE);
            // If an element is both delegated and a delegation, this branch wins.
            if (element.isDelegated()) {
                holder.tvFromToDelega.setText(context.getString(R.string.from_delega));
                holder.tvEmail.setText(element.getEmailDelega());
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivDelete.setOnClickListener(this);
                holder.ivDelete.setTag(holder);
                // A disabled row does not deliver taps to the click listener set below, so
                // delegated-from elements can only be deleted, not selected.
                holder.llElement.setEnabled(false);
            } else if (element.isDelegation()) {
                holder.tvFromToDelega.setText(context.getString(R.string.to_delega));
                holder.tvEmail.setText(element.getEmailDelega());
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivDelete.setTag(holder);
                holder.ivDelete.setOnClickListener(this);
                holder.llElement.setEnabled(true);
            }
        }

        // The holder is stored as the tag so one listener can read the row's position at tap time
        // instead of the position captured while binding.
        holder.llElement.setTag(holder);
        holder.llElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssociationsView holder = (AssociationsView) v.getTag();
                result.onElementSelect(holder.getPosition(), itemList.get(holder.getPosition()));
            }
        });

        // Applied last so it overrides the VISIBLE set by every branch above.
        if (hideDelete) {
            holder.ivDelete.setVisibility(View.INVISIBLE);
        }


        // Stays 0 if the setting is missing; 0 matches neither branch below and leaves the
        // layout's own text sizes.
        float fontScale = 0;
        try {
            fontScale = Settings.System.getFloat(context.getContentResolver(),
                    Settings.System.FONT_SCALE);
        } catch (Settings.SettingNotFoundException e) {
            // Do Nothing
        }

        // Large system font scales shrink the texts. At 1.5, the label gets 11sp and the rest
        // 10sp; at 1.2, all four get 11sp.
        if (fontScale > 1.3f) {
            holder.tvCF.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            holder.tvFiscalCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            holder.tvEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            holder.tvFromToDelega.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else if (fontScale > 1.15f) {
            holder.tvCF.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            holder.tvFiscalCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            holder.tvEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            holder.tvFromToDelega.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        }


    }

    /**
     * Slides a row up from 100 px below and fades it in over 300 ms. This happens only for a
     * position higher than any animated before, and only until the first animation has finished.
     */
    private void runEnterAnimation(View view, int position) {
        if (animationsLocked) return;

        // lastAnimatedPosition only grows, so scrolling back to earlier rows never replays the
        // animation.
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
                            // Locks all later rows out of animating, even rows that have not been
                            // shown yet.
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }


    /**
     * Handles delete-icon taps using the holder stored in the icon's tag.
     */
    @Override
    public void onClick(View v) {
        AssociationsView holder = (AssociationsView) v.getTag();
        if (result != null)
            result.onElementDeleted(holder.getPosition(), itemList.get(holder.getPosition()));
    }

    /**
     * Implemented by the host screen to receive row taps and delete-icon taps, each with the
     * position and the element.
     */
    public interface AssociationsAdapterInterface {

        void onElementSelect(int position, ElementContractForAdapter element);

        void onElementDeleted(int position, ElementContractForAdapter element);

    }


    @Override
    public int getItemCount() {
        return (this.itemList == null) ? 0 : this.itemList.size();
    }

    /**
     * Takes a raw List; its elements must be ElementContractForAdapter or the cast fails at bind
     * time. The reference is stored, not copied, and every row is redrawn.
     */
    public void updateItems(List feedItemList) {
        this.itemList = feedItemList;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views. tvFiscalCode is bound to the tvLabel id and tvContractCode to the
     * tvDetail id.
     */
    public static class AssociationsView extends RecyclerView.ViewHolder {

        TextView tvCF, tvFiscalCode, tvContractCode, tvFromToDelega, tvEmail;
        LinearLayout llElement, llDelegate;
        ImageView ivDelete;

        public AssociationsView(View v) {
            super(v);
            tvCF = (TextView) v.findViewById(R.id.tvCF);
            llElement = (LinearLayout) v.findViewById(R.id.llElement);
            ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
            tvFiscalCode = (TextView) v.findViewById(R.id.tvLabel);
            tvContractCode = (TextView) v.findViewById(R.id.tvDetail);

            llDelegate = (LinearLayout) v.findViewById(R.id.llDelegate);
            tvFromToDelega = (TextView) v.findViewById(R.id.tvFromToDelega);
            tvEmail = (TextView) v.findViewById(R.id.tvEmail);

        }
    }

}
