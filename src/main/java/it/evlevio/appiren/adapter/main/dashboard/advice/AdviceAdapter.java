/*
 * Shows each AdviceList element as a row whose bar and label take the element's color and whose
 * label shows its text. A touch release on a row's layout reports the element's type and the raw
 * screen coordinates to the OnClickListener given at construction. updateItems must supply a list
 * before the RecyclerView asks for a count, since getItemCount reads it without a null check. Rows
 * slide and fade in until the first animation ends.
 */
package it.evlevio.appiren.adapter.main.dashboard.advice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.evlevio.appiren.R;

public class AdviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnTouchListener {
    /*
     * The Activity Context
     * */
    private final Context context;

    private OnClickListener onClickListener;

    /**
     * Starts at -1, so row 0 animates too; after the first animation ends, no row animates.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Set when any enter animation ends and never cleared, so only rows bound before that moment
     * animate.
     */
    private boolean animationsLocked;
    private boolean delayEnterAnimation;

    private AdviceList itemList;

    public AdviceAdapter(Context context, OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_advice_element, parent, false);
        return new AdviceAdapter.AdviceView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // UI Setting:
        runEnterAnimation(viewHolder.itemView,position);
        int type = getItemViewType(position);
        final AdviceView holder = (AdviceView) viewHolder;
        // getColor parses the element's hex string on each call, so this bind parses it twice.
        holder.vLine.setBackgroundColor(itemList.get(position).getColor());
        holder.tvLabel.setText(itemList.get(position).getLabel());
        holder.tvLabel.setTextColor(itemList.get(position).getColor());

        // The tag lets onTouch map the touched layout back to its holder and so to its position.
        holder.llView.setTag(holder);
        holder.llView.setOnTouchListener(this);
    }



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

    public void updateItems(AdviceList feedItemList) {
        this.itemList = feedItemList;
        notifyDataSetChanged();
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_UP reports the touch; ACTION_MOVE and every other action return false, leaving
        // the event to the view's own handling.
        if(event.getAction() == MotionEvent.ACTION_UP){

            // If reading the raw coordinates throws, the listener still gets a location, 0 and 0.
            int[] startingLocation = new int[2];
            try {
                startingLocation[0] = (int) event.getRawX();
                startingLocation[1] = (int) event.getRawY();
            } catch (Exception e){
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }
            int id = v.getId();
            // The tag holds an AdviceView, a subclass of BaseViewHolder, so this cast is enough to
            // read its position.
            BaseViewHolder holder = (BaseViewHolder) v.getTag();

            // The reported value is the element's type, one of the AdviceList constants such as
            // GAS, not the row position.
            onClickListener.onElementLst(itemList.get(holder.getPosition()).getType(),startingLocation);
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE){
            return false;

        }

        return false;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }

    }

    public static class AdviceView extends BaseViewHolder{
        LinearLayout llView;
        TextView tvLabel;
        View vLine;

        public AdviceView(View v) {
            super(v);

            llView = (LinearLayout) v.findViewById(R.id.llAdvice);
            tvLabel = (TextView) v.findViewById(R.id.tvLabel);
            vLine = v.findViewById(R.id.vLine);
        }
    }


    public interface OnClickListener{
        void onElementLst(int type, int[] startingLocation);

    }

}
