/*
 * Shows ElementListWaste rows in a RecyclerView using the item_waste layout. updateItems replaces
 * the list and rebinds every row, and until it is first called the count is 0. Each bind builds
 * labelled text from the element's count and code, sets the date, and stripes the background by
 * position parity. Rows get a one-time enter animation: each position slides up once, and
 * animation stops for good when the first one ends.
 */
package it.evlevio.appiren.adapter.main.dashboard.contract;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.evlevio.appiren.R;

import java.util.List;

public class WasteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private boolean animationsLocked = false;
    private boolean delayEnterAnimation;
    private int lastAnimatedPosition = -1;

    private OnClickListener onClickListener;
    /**
     * Null until updateItems; getItemCount treats null as an empty list.
     */
    private List<ElementListWaste> itemList;

    public WasteAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_waste, parent, false);
        RecyclerView.ViewHolder vh = new WasteViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        runEnterAnimation(viewHolder.itemView, position);

        int type = getItemViewType(position);
        final WasteViewHolder holder = (WasteViewHolder)viewHolder;


        // Builds "label_v_n count label_v" with single spaces; for a count of "5" the text is the
        // label_v_n string, " 5 ", then the label_v string.
        holder.tvTotal.setText(new StringBuilder(context.getString(R.string.label_v_n)).append(" ").append(itemList.get(position).getVuotature()).append(" ").append(context.getString(R.string.label_v)).toString());
        // Gives "labal_cont_cod code", the container label followed by one space and the element's
        // code.
        holder.tvContainer.setText(new StringBuilder(context.getString(R.string.labal_cont_cod)).append(" ").append(itemList.get(position).getCod()).toString());
        holder.tvData.setText(itemList.get(position).getData());

        int color;
        // Even positions get cardColor and odd ones blueBack, so position 0 is cardColor, 1
        // blueBack, 2 cardColor again.
        if(position % 2 == 0){
            color = R.color.cardColor;
        }else{
            color = R.color.blueBack;
        }
        // Context.getColor(int) needs API 23 (M); earlier versions read the colour through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.llWasteRow.setBackgroundColor(context.getColor(color));
        } else {
            holder.llWasteRow.setBackgroundColor(context.getResources().getColor(color));
        }

    }

    /**
     * Same logic as the hours list: only positions above lastAnimatedPosition animate, and nothing
     * animates once animationsLocked is set by the first finished animation.
     */
    private void runEnterAnimation(View view, int position) {
        if (animationsLocked || position <= lastAnimatedPosition) return;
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

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }


    /**
     * Keeps the given list as is and redraws all rows; passing null empties the list.
     */
    public void updateItems(List<ElementListWaste> feedItemList) {
        this.itemList = feedItemList;
        notifyDataSetChanged();
    }

    /**
     * Finds the row layout and its three text views once, when the item_waste view is inflated.
     */
    public static class WasteViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llWasteRow;
        TextView tvData, tvContainer, tvTotal;

        public WasteViewHolder(View itemView) {
            super(itemView);
            llWasteRow = (LinearLayout) itemView.findViewById(R.id.llWasteRow);
            tvData = (TextView) itemView.findViewById(R.id.tvData);
            tvContainer = (TextView) itemView.findViewById(R.id.tvContainer);
            tvTotal = (TextView) itemView.findViewById(R.id.tvTotal);
        }
    }

    public interface OnClickListener {

        public void onElementLst(int position, int[] months);
    }
}
