/*
 * Binds a SettingsList into a RecyclerView of image cards, picking one of three layouts per item
 * type and loading a drawable into each card with Glide. onBindViewHolder tags each card's
 * LinearLayout with its holder and registers this adapter as its touch listener, so onTouch can
 * recover the holder, read the item type from the shared itemList and call the matching
 * OnSettingsClickListener method with raw screen coordinates. updateItems must run before any card
 * appears, because itemList starts null and getItemCount reports zero until then. Each bind also
 * triggers a one-time slide-in animation governed by animationsLocked and lastAnimatedPosition.
 */
package it.evlevio.appiren.adapter.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import it.evlevio.appiren.R;

public class SettingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {

    // Animations lock
    private boolean animationsLocked;
    /**
     * When true, each item's enter animation waits 20 ms per position, so position 3 starts after
     * 60 ms; when false every card starts at once.
     */
    private boolean delayEnterAnimation;

    // Used context, also during internal class instantiation
    private final Context context;

    /**
     * Receives the touch callbacks; onTouch calls it directly, so the constructor argument must be
     * non-null for clicks to dispatch.
     */
    private OnSettingsClickListener onClickListener;

    // Internal reference to the item list for easy access
    private SettingsList itemList;
    /**
     * Starts at -1, so position 0 plays the enter animation too.
     */
    private int lastAnimatedPosition = -1;

    public SettingsListAdapter(Context context, OnSettingsClickListener onSettingsClickListener) {
        this.context = context;
        this.onClickListener = onSettingsClickListener;
    }

    /***
     * Gets the view type of the provided menu item index
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The item's JSON type is used directly as the view type, so onCreateViewHolder,
        // onBindViewHolder and onTouch all branch on the same SettingsList constants.
        return itemList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the three types with a layout get a holder; the static list in SettingsList holds
        // types 0, 2 and 3, which match these branches.
        RecyclerView.ViewHolder viewHolder = null;

        // Inflate the layout matching the view type and wrap it in its holder
        if (viewType == SettingsList.TYPE_USER_PROFILE) {
            viewHolder = new UserProfileHolder(LayoutInflater.from(context).inflate(R.layout.item_user_profile, parent, false));
        }
        else if (SettingsList.TYPE_HELPDESK == viewType)
            viewHolder = new HelpdeskHolder(LayoutInflater.from(context).inflate(R.layout.item_helpdesk, parent, false));

        else if (SettingsList.TYPE_CONTACT_AND_ASSISTANCE == viewType) {
            viewHolder = new ContactAndAssistanceHolder(LayoutInflater.from(context).inflate(R.layout.item_contact_and_assistance, parent, false));
        }

        return viewHolder;
    }

    /***
     * On the binding to the view, we apply the specifics for each settings item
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

        // The tag set here is what onTouch casts back to BaseViewHolder, so every touchable card
        // must carry its holder this way.
        if (type == SettingsList.TYPE_USER_PROFILE) {
            UserProfileHolder userProfileHolder = (UserProfileHolder) holder;
            Glide.with(context).load(R.drawable.profilo).centerCrop().into(userProfileHolder.ivCard);
            userProfileHolder.linearLayout.setTag(userProfileHolder);
            userProfileHolder.linearLayout.setOnTouchListener(this);
        }
        else if (SettingsList.TYPE_HELPDESK == type) {
            HelpdeskHolder helpdeskHolder = (HelpdeskHolder) holder;
            Glide.with(context).load(R.drawable.map).centerCrop().into(helpdeskHolder.ivCard);
            helpdeskHolder.linearLayout.setTag(helpdeskHolder);
            helpdeskHolder.linearLayout.setOnTouchListener(this);
        }

        else if (SettingsList.TYPE_CONTACT_AND_ASSISTANCE == type) {
            ContactAndAssistanceHolder contactAndAssistanceHolder = (ContactAndAssistanceHolder) holder;
            Glide.with(context).load(R.drawable.contacts).centerCrop().into(contactAndAssistanceHolder.ivCard);
            contactAndAssistanceHolder.linearLayout.setTag(contactAndAssistanceHolder);
            contactAndAssistanceHolder.linearLayout.setOnTouchListener(this);
        }
    }

    /***
     * Return the actual menu item count
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // itemList is null until updateItems is called, so the list shows as empty rather than
        // failing.
        return itemList == null ? 0 : itemList.size();
    }

    /***
     * Enable the menu view showup animations
     *
     * @param viewToAnimate
     * @param position
     */
    private void runEnterAnimation(View viewToAnimate, int position) {
        // animationsLocked turns true when the first animation ends, so only items bound before
        // then slide in; lastAnimatedPosition stops a position from replaying when it is rebound
        // after scrolling back.
        if (!animationsLocked && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            // The card starts 100 pixels below its place and fully transparent, then moves up and
            // fades in over 300 ms with a decelerating curve of factor 2.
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

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Only the finger-up event dispatches a click; returning true consumes it, while other
        // actions return false and are left to the view.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            view.getId();
            // getPosition gives the holder's adapter position, which is used to read the item type
            // from itemList rather than relying on the holder class.
            BaseViewHolder baseViewHolder = (BaseViewHolder) view.getTag();

            // Build the touch event location
            int[] eventLocation = new int[2];
            // Raw coordinates are relative to the screen, not to the card, so receivers get an
            // absolute touch point.
            eventLocation[0] = (int) event.getRawX();
            eventLocation[1] = (int) event.getRawY();

            int type = itemList.get(baseViewHolder.getPosition()).getType();

            switch (type) {

                case SettingsList.TYPE_USER_PROFILE:
                    onClickListener.onUserProfileClick(view, eventLocation);
                    return true;

                case SettingsList.TYPE_HELPDESK:
                    onClickListener.onHelpdeskClick(view, eventLocation);
                    return true;

                case SettingsList.TYPE_CONTACT_AND_ASSISTANCE:
                    onClickListener.onContactsClick(view, eventLocation);
                    return true;
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        return false;
    }


    /**
     * Base view holder class
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by each subclass constructor with that layout's own row and card image, so
         * binding and touch code can treat all holders alike.
         */
        public LinearLayout linearLayout;
        public ImageView ivCard;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * User profile setting item holder
     */
    public class UserProfileHolder extends BaseViewHolder {

        public UserProfileHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.llUserProfileSettings);
            ivCard = (ImageView) itemView.findViewById(R.id.ivCard);
        }
    }

    /**
     * Helpdesk setting item holder
     */
    public class HelpdeskHolder extends BaseViewHolder {
        public HelpdeskHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.llHelpdesk);
            ivCard = (ImageView) itemView.findViewById(R.id.ivCard);
        }
    }

    /**
     * Contacts setting item holder
     */
    public class ContactAndAssistanceHolder extends BaseViewHolder {
        public Button btSend;
        public Button btContacts;

        public ContactAndAssistanceHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.llContactAndAssistance);
            ivCard = (ImageView) itemView.findViewById(R.id.ivCard);
            btSend = (Button) itemView.findViewById(R.id.btSendEmail);
            btContacts = (Button) itemView.findViewById(R.id.btnContacts);
        }
    }

    /**
     * Update the menu items list
     *
     * @param staticList
     */
    public void updateItems(SettingsList staticList) {
        // Stores the given list itself rather than a copy and redraws every row; later changes to
        // staticList are shown only after another notify call.
        this.itemList = staticList;
        notifyDataSetChanged();
    }

    /**
     * Interface of onClick items callback
     */
    public interface OnSettingsClickListener {
        /**
         * Each method receives the touched LinearLayout and its raw screen position as an array of
         * x then y.
         */
        void onUserProfileClick(View view, int[] eventLocation);
        void onHelpdeskClick(View view, int[] eventLocation);
        void onContactsClick(View view, int[] eventLocation);
    }

}
