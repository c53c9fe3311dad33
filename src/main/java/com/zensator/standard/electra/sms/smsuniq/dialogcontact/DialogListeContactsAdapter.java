/*
 * Shows a list of contacts in a RecyclerView, with a round letter badge, the name and the
 * profession on each row of the item_my_contacts_check layout. onCreateViewHolder inflates a row
 * and wraps it in ItemViewHolder, onBindViewHolder fills it from the contact at that position, and
 * getItemCount reports the list size. setSearchResult swaps in a new list and redraws every row.
 * Tapping a row calls an empty handler, so tapping changes nothing.
 */
package com.zensator.standard.electra.sms.smsuniq.dialogcontact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.interfaces.IClickItemListener;
import com.wafflecopter.multicontactpicker.Views.RoundLetterView;

import java.util.List;

public class DialogListeContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;

    /**
     * Source of rows: both the row count and the binding read this list, so it must not be null
     * once the adapter is attached.
     */
    private List<Contacts> list;

    private List<String> items;
    private IClickItemListener clickItemListener;
    private List<Contacts> contactSelectedlist;

    public DialogListeContactsAdapter(List<Contacts> list) {
        this.list = list;

        this.clickItemListener = clickItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the RecyclerView on each row creation, so it is only set once
        // a first row has been created.
        context = parent.getContext();

        //Initialise LayoutInflater with container view parent context
        LayoutInflater inflater = LayoutInflater.from(context);

        //Store layout res id that will be inflate
        int layoutIdForListItem = R.layout.item_my_contacts_check;

        //use layout inflater to inflate the view and don't attach to root (parent)
        View view = inflater.inflate(layoutIdForListItem, parent, false);

        //Create view holder
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        //bind data to view holder
        itemViewHolder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setSearchResult(List<Contacts> result) {
        // The given list reference is kept as is, so later changes the caller makes to it appear
        // at the next redraw.
        this.list = result;
        // A full redraw is needed because the old and new lists can differ in any way.
        notifyDataSetChanged();

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CheckBox cbContact;
        private RoundLetterView vRoundLetterView;
        private TextView nom, profession;

        public ItemViewHolder(View itemView) {
            super(itemView);

            //Find views by id
            vRoundLetterView = itemView.findViewById(R.id.vRoundLetterView);
            nom = itemView.findViewById(R.id.tv_nom_contact_check);
            profession = itemView.findViewById(R.id.tv_profession_contact_check);
            cbContact = itemView.findViewById(R.id.cb_contact_checked);

            //Set click listener
            itemView.setOnClickListener(this);
        }

        /**
         * Bind the contact data to the item views
         * @param contacts : current contact
         */
        public void bind(Contacts contacts) {
            // The badge shows the first character of the name, e.g. "Marie" gives "M". An empty
            // name makes charAt(0) throw, so each contact needs a non-empty name.
            vRoundLetterView.setTitleText(String.valueOf((contacts.getNom()).charAt(0)));
            nom.setText(contacts.getNom());
            profession.setText(contacts.getProfession());
        }

        @Override
        public void onClick(View view) {
        }

    }

}
