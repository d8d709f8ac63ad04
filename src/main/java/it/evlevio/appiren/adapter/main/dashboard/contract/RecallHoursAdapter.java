/*
 * Binds a list of hour labels to RecyclerView rows and lets the user toggle each row as selected,
 * with the flags kept on a RecallModel. updateItems must run first: it takes the labels from the
 * model's getHours and keeps the model in a static field. Binding reads the flag at the same index
 * to pick the background colour, turning a null flag into false. A click flips the flag but
 * refuses a new selection while getCounter() is above 2, then calls updateCounter. Each row slides
 * and fades in once, and only until the first animation finishes.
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
import android.widget.Toast;

import it.evlevio.appiren.R;
import it.evlevio.appiren.networking.responsemodel.RecallResponse;

import java.util.List;

public class RecallHoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Becomes true when any enter animation ends; from then on no row animates, including rows
     * scrolled into view later.
     */
    private boolean animationsLocked = false;
    private boolean delayEnterAnimation;
    /**
     * Highest position already animated; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;

    private OnClickListener onClickListener;
    private List<String> itemList;
    /**
     * Static, so every RecallHoursAdapter instance shares the model from the latest updateItems
     * call, and click handlers read it when clicked, not when bound.
     */
    private static RecallResponse.RecallModel data;

    public RecallHoursAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hours, parent, false);
        RecyclerView.ViewHolder vh = new HoursViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        runEnterAnimation(viewHolder.itemView, position);

        int type = getItemViewType(position);
        final HoursViewHolder holder = (HoursViewHolder)viewHolder;


        // Positions index the hours list, and the same index is used for the hoursSelected flags,
        // so that list needs at least as many entries as there are hours.
        holder.tvData.setText(itemList.get(position));

        int color = R.color.cardColor;
        // If data is null or hoursSelected is shorter than the hours list, get or set throws; the
        // error is printed and the row keeps cardColor.
        try {
            if(data.getHoursSelected().get(position) == null){
                // Storing false here means the unboxing in the click handler does not meet a null
                // flag for this row.
                data.getHoursSelected().set(position, new Boolean(false));
                color = R.color.cardColor;
            }else{
                if(!data.getHoursSelected().get(position))
                    color = R.color.cardColor;
                else
                    color = R.color.blueBack;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Context.getColor(int) exists from API 23 (M); older versions go through
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.llHours.setBackgroundColor(context.getColor(color));
        } else {
            holder.llHours.setBackgroundColor(context.getResources().getColor(color));
        }

        holder.llHours.setTag(holder);
        // The listener keeps the position from this bind and recolours this holder's row directly,
        // without asking the adapter to rebind.
        holder.llHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Boolean selected = data.getHoursSelected().get(position);
                    int color = R.color.cardColor;
                    // Example: flag false and getCounter() returns 3, so a toast shows and the
                    // flag and cardColor stay; with 2, the flag becomes true and the row turns
                    // blueBack. A selected row always becomes unselected.
                    if(!data.getHoursSelected().get(position)){
                        if(data.getCounter() > 2){
                            Toast.makeText(context, R.string.max_3_fasce, Toast.LENGTH_LONG).show();
                        }else{
                            data.getHoursSelected().set(position, new Boolean(true));
                            color = R.color.blueBack;
                        }
                    }else{
                        data.getHoursSelected().set(position, new Boolean(false));
                        color = R.color.cardColor;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.llHours.setBackgroundColor(context.getColor(color));
                    } else {
                        holder.llHours.setBackgroundColor(context.getResources().getColor(color));
                    }
                    // Runs after every click, including refused selections, so the counter is
                    // refreshed once the flag list has changed.
                    data.updateCounter();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });


    }

    /**
     * Example: binding positions 0, 1 and 2 animates each and leaves lastAnimatedPosition at 2, so
     * a rebind of 1 is skipped; each row starts 100 px lower and transparent and eases up over 300
     * ms.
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
        // Before updateItems the list is null, so the count is 0 and onBindViewHolder is never
        // called with a null list.
        return itemList == null ? 0 : itemList.size();
    }


    /**
     * Replaces both the labels and the shared model, then rebinds every visible row so colours
     * follow the new flags.
     */
    public void updateItems(RecallResponse.RecallModel data) {
        this.itemList = data.getHours();
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Looks up the label and the clickable row layout once, when the item_hours view is inflated.
     */
    public static class HoursViewHolder extends RecyclerView.ViewHolder {

        TextView tvData;
        LinearLayout llHours;

        public HoursViewHolder(View itemView) {
            super(itemView);
            tvData = (TextView) itemView.findViewById(R.id.tvData);
            llHours = (LinearLayout) itemView.findViewById(R.id.llHours);
        }
    }

    public interface OnClickListener {

        public void onElementLst(int position, int[] months);
    }
}
