/*
 * Shows a list of InfoModel entries, each row displaying a title and a body text, with no touch
 * handling. Rows use the same slide-and-fade enter animation as the other dashboard adapters,
 * which stops for good once the first animation finishes. updateItems must run before the
 * RecyclerView asks for a count, because getItemCount reads the list directly.
 */
package it.evlevio.appiren.adapter.main.dashboard.advice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.custom.HelveticaNeueMediumLightTv;
import it.evlevio.appiren.view.custom.HelveticaNeueMediumTv;

import java.util.List;

public class InfoAdviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
       {
    /*
     * The Activity Context
     * */
    private final Context context;


    /**
     * Starts at -1, so the first row animates too; once any animation ends, none runs again.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Set in onAnimationEnd and never cleared.
     */
    private boolean animationsLocked;
    /**
     * When true, row n waits 20 times n ms before animating, so row 3 starts after 60 ms; when
     * false all rows start at once.
     */
    private boolean delayEnterAnimation;

    private List<InfoModel> itemList;

    public InfoAdviceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info, parent, false);
        return new AdviceView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // UI Setting:
        runEnterAnimation(viewHolder.itemView,position);
        int type = getItemViewType(position);
        final AdviceView holder = (AdviceView) viewHolder;

        holder.tvText.setText(itemList.get(position).getTesto());
        holder.tvTitle.setText(itemList.get(position).getTitolo());
    }

    /**
     * A row animates only when its position exceeds the highest one already animated, so rows
     * scrolling back into view appear in place.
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
        return itemList.size();
    }

    /**
     * Keeps the given list itself and redraws all rows; later changes to that list show only after
     * another notify call.
     */
    public void updateItems(List<InfoModel> feedItemList) {
        this.itemList = feedItemList;
        notifyDataSetChanged();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }

    }

    public static class AdviceView extends BaseViewHolder{
        HelveticaNeueMediumTv tvTitle;
        HelveticaNeueMediumLightTv tvText;

        public AdviceView(View v) {
            super(v);

            // These casts need the item_info layout to declare these ids with these custom text
            // view classes, or creating the holder throws ClassCastException.
            tvTitle = (HelveticaNeueMediumTv) v.findViewById(R.id.tvTitle);
            tvText = (HelveticaNeueMediumLightTv) v.findViewById(R.id.tvText);
        }
    }


    public interface OnClickListener{
        void onElementLst(int type);

    }

}
