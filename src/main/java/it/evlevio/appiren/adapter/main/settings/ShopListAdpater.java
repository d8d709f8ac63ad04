/*
 * RecyclerView adapter for a ShopsList payload with two row kinds chosen by each item's getType.
 * Type 1 is a plain shop row; any other type also shows the region. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all read the same payload, which keeps the holder cast
 * matched to its type. updateItems replaces the data and redraws, while updateShopList only
 * replaces it.
 */
package it.evlevio.appiren.adapter.main.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.evlevio.appiren.R;
import it.evlevio.appiren.networking.responsemodel.ShopsList;

public class ShopListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private int lastAnimatedPosition = -1;
    private boolean animationsLocked;
    private boolean delayEnterAnimation;
    private ShopsList dataShopList;

    public ShopListAdpater(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Requires dataShopList and its payload to be non-null, which holds whenever getItemCount
        // is above zero.
        return dataShopList.getPayload().get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder viewHolder;

        // 1 = regular shop row, anything else = row with region label
        if (1 == viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_shop_list, parent, false);

            viewHolder = new BaseViewHolder(v);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shop_list_label, parent, false);
            viewHolder = new LabelViewHolder(view);


        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        BaseViewHolder holderRegular;
        LabelViewHolder holderLabel;

        // Runs for both row kinds before binding and only changes translation and alpha.
        runEnterAnimation(viewHolder.itemView, position);


        // Any type other than 1 is bound as the label row that onCreateViewHolder made for it.
        int viewType = getItemViewType(position);
        if (1 == viewType) {
            holderRegular = (BaseViewHolder) viewHolder;

            // Company is hidden when null or empty and shown otherwise, so a recycled holder never
            // keeps another shop's company.
            if (dataShopList.getPayload().get(position).getSocieta() == null || "".equals(dataShopList.getPayload().get(position).getSocieta())) {
                holderRegular.tvCompany.setVisibility(View.GONE);
            } else {
                holderRegular.tvCompany.setText(dataShopList.getPayload().get(position).getSocieta());
                holderRegular.tvCompany.setVisibility(View.VISIBLE);
            }
            holderRegular.tvCity.setText(dataShopList.getPayload().get(position).getCitta());
            // In regular rows both branches show the address alone; the city appears only in
            // tvCity.
            if (dataShopList.getPayload().get(position).getIndirizzo().contains(dataShopList.getPayload().get(position).getCitta())) {
                holderRegular.tvAddress.setText(dataShopList.getPayload().get(position).getIndirizzo());
            } else {
                holderRegular.tvAddress.setText(new StringBuilder(dataShopList.getPayload().get(position).getIndirizzo()));
            }
            if (dataShopList.getPayload().get(position).getTel() != null) {
                holderRegular.tvPhoneNumber.setText(dataShopList.getPayload().get(position).getTel());
                holderRegular.tvPhoneNumber.setVisibility(View.VISIBLE);
            } else {
                holderRegular.tvPhoneNumber.setVisibility(View.GONE);
            }
            holderRegular.tvTime.setText(dataShopList.getPayload().get(position).getOrario());

        } else {
            holderLabel = (LabelViewHolder) viewHolder;
            // Region is hidden when null, so the label row can appear without a heading.
            if (dataShopList.getPayload().get(position).getRegione() != null) {
                holderLabel.tvRegione.setText(dataShopList.getPayload().get(position).getRegione());
                holderLabel.tvRegione.setVisibility(View.VISIBLE);
            } else {
                holderLabel.tvRegione.setVisibility(View.GONE);
            }

            if (dataShopList.getPayload().get(position).getSocieta() == null || ("").equals(dataShopList.getPayload().get(position).getSocieta())) {
                holderLabel.tvCompany.setVisibility(View.GONE);
            } else {
                holderLabel.tvCompany.setText(dataShopList.getPayload().get(position).getSocieta());
                holderLabel.tvCompany.setVisibility(View.VISIBLE);
            }
            holderLabel.tvCity.setText(dataShopList.getPayload().get(position).getCitta());
            // In label rows, if the address does not already contain the city, the city is
            // appended after a space: "Via Roma 1" with "Milano" gives "Via Roma 1 Milano".
            if (dataShopList.getPayload().get(position).getIndirizzo().contains(dataShopList.getPayload().get(position).getCitta())) {
                holderLabel.tvAddress.setText(dataShopList.getPayload().get(position).getIndirizzo());
            } else {
                holderLabel.tvAddress.setText(new StringBuilder(dataShopList.getPayload().get(position).getIndirizzo()).append(" ").append(dataShopList.getPayload().get(position).getCitta()));
            }
            if (dataShopList.getPayload().get(position).getTel() != null) {
                holderLabel.tvPhoneNumber.setText(dataShopList.getPayload().get(position).getTel());
                holderLabel.tvPhoneNumber.setVisibility(View.VISIBLE);
            } else {
                holderLabel.tvPhoneNumber.setVisibility(View.GONE);
            }
            holderLabel.tvTime.setText(dataShopList.getPayload().get(position).getOrario());

        }
    }

    @Override
    public int getItemCount() {
        // Zero when either the list or its payload is null, which also keeps getItemViewType from
        // being called on missing data.
        return (this.dataShopList != null && this.dataShopList.getPayload() != null) ? this.dataShopList.getPayload().size() : 0;
    }

    /**
     * Slides a newly reached row up 100 px and fades it in over 300 ms, staggered by position only
     * when delayEnterAnimation is set. After the first animation ends, animationsLocked stops all
     * later ones.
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

    public void updateItems(ShopsList staticList) {
        dataShopList = staticList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the data without notifyDataSetChanged, so rows already shown keep their old content
     * until the caller notifies the adapter.
     */
    public void updateShopList(ShopsList data) {
        dataShopList = data;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public ShopsList getShopList() {
        return dataShopList;
    }

    /**
     * Shared by both row kinds; every lookup here must also exist in the label layout, since
     * LabelViewHolder runs this constructor on it.
     */
    protected class BaseViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout linearLayout;

        TextView tvCity, tvAddress, tvPhoneNumber, tvTime, tvCompany;

        public BaseViewHolder(View view) {
            super(view);

            linearLayout = (LinearLayout) view.findViewById(R.id.llUserProfileSettings);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumber);
            tvCity = (TextView) view.findViewById(R.id.tvCity);
            tvCompany = (TextView) view.findViewById(R.id.tvCompany);
        }
    }


    /**
     * Adds the region view to the inherited shop fields, so one bind path can fill both the shop
     * details and the region heading.
     */
    protected class LabelViewHolder extends BaseViewHolder {
        protected LinearLayout linearLayout;
        TextView tvRegione;

        public LabelViewHolder(View view) {
            super(view);
            tvRegione = (TextView) view.findViewById(R.id.tvRegione);
        }
    }
}
