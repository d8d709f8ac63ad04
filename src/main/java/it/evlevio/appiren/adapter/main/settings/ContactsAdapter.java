/*
 * RecyclerView adapter for contact groups. Each row shows a zone label, an optional detail and a
 * text block built from the group's name and number entries. The first row also shows a header
 * with an image loaded through Glide. Rows come from updateItems, and a slide-and-fade entry
 * animation shares lastAnimatedPosition and animationsLocked across all bindings.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.evlevio.appiren.R;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<Contatti> itemList;
    private int lastAnimatedPosition = -1;
    private boolean animationsLocked;
    private boolean delayEnterAnimation;


    public ContactsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_contacts_element, parent, false);
        return new ContactsView(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        runEnterAnimation(viewHolder.itemView, position);
        ContactsView holder = (ContactsView) viewHolder;

        // Only position 0 gets the header. Other positions set it to GONE explicitly, because a
        // recycled holder that once showed row 0 would still have it visible.
        if (position == 0) {
            holder.llFirst.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(R.drawable.contacts_detail)
                    .centerCrop()
                    .into(holder.ivPreview);
        } else {
            holder.llFirst.setVisibility(View.GONE);
        }

        holder.tvLabel.setText(itemList.get(position).getZona());
        // Detail is hidden only when null; an empty string still leaves the view visible.
        if (itemList.get(position).getDetail() != null) {
            holder.tvDetail.setText(itemList.get(position).getDetail());
            holder.tvDetail.setVisibility(View.VISIBLE);
        } else {
            holder.tvDetail.setVisibility(View.GONE);
        }

        StringBuilder s = new StringBuilder();
        // Each entry becomes "name number" followed by two newlines, with spaces in the number
        // turned into dashes: "Sales" and "02 1234" give "Sales 02-1234\n\n".
        for (Contatti.Entry c : itemList.get(position).getContatti()) {
            s.append(c.getNome())
                    .append(" ")
                    .append(c.getNumeri().replace(" ", "-"))
                    .append("\n\n");
        }

        try {
            // Deletes the first of the final two newlines, leaving one trailing newline. With no
            // entries the builder is empty, the range starts at -2, and the exception is caught
            // and printed, so the text stays empty.
            s.replace(s.length() - 2, s.length() - 1, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tvText.setText(s.toString());


    }

    /**
     * Slides a newly reached row up 100 px and fades it in over 300 ms; after the first animation
     * ends, no further rows animate.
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
        // A null list yields zero rows, so binding never runs before updateItems.
        return (this.itemList == null) ? 0 : this.itemList.size();
    }

    /**
     * Stores the given list reference and redraws every row.
     */
    public void updateItems(List<Contatti> feedItemList) {
        this.itemList = feedItemList;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views; llFirst wraps the header shown only on the first row.
     */
    public static class ContactsView extends RecyclerView.ViewHolder {

        TextView tvText, tvDetail, tvLabel;
        ImageView ivPreview;
        LinearLayout llFirst;


        public ContactsView(View v) {
            super(v);
            ivPreview = (ImageView) v.findViewById(R.id.ivPreview);
            llFirst = (LinearLayout) v.findViewById(R.id.llFirst);
            tvLabel = (TextView) v.findViewById(R.id.tvLabel);
            tvText = (TextView) v.findViewById(R.id.tvText);
            tvDetail = (TextView) v.findViewById(R.id.tvDetail);
        }
    }

}
