package com.zensator.standard.electra.sms.smsuniq.search;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.interfaces.ICheckItemListener;
import com.wafflecopter.multicontactpicker.Views.RoundLetterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable contact adapter that also filters by name. Rows are read from contactListFiltered,
 * which starts as the full list.
 */
public class DialogListeContactsTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{

    private Context context;

    private List<Contacts> list;
    private List<String> contact = new ArrayList<>();
    /**
     * Rows currently shown. This is the same object as list until a non-empty query builds a new
     * list.
     */
    private List<Contacts> contactListFiltered;
    private ICheckItemListener checkItemListener;

    public DialogListeContactsTestAdapter(List<Contacts> list, ICheckItemListener checkItemListener) {
        this.list = list;
        this.contactListFiltered = list;
        this.checkItemListener = checkItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        //bind data to view holder
        itemViewHolder.bind(contactListFiltered.get(position));
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread: the shown list changes only in publishResults.
                List<Contacts> result;
                // An empty query restores the full list as the shown rows.
                if (charString.isEmpty()) {
                    result =  list;
                } else {
                    List<Contacts> filteredList = new ArrayList<>();
                    for (Contacts row : list) {
                        // Case-insensitive substring match on the name only, e.g. query "AN"
                        // matches "Joanne". Numbers are not searched.
                        if ((row.getNom()).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                contactListFiltered = (ArrayList<Contacts>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Updates only the source list. Shown rows come from contactListFiltered, which the next
     * filter run rebuilds from it.
     */
    public void setSearchResult(List<Contacts> result) {
        this.list = result;
        notifyDataSetChanged();
    }

    /**
     * Add selected contact to list of selected items
     * @param nbre : contact
     */
    public void addItem(String nbre){
        //Add contact to selected contact
        contact.add(nbre);

        //Refresh recyclerview
        notifyDataSetChanged();
    }

    /**
     * Remove unselected item to list of selected items
     * @param nbre : contact
     */
    public void removeItem(String nbre){
        //Remove this item
        contact.remove(nbre);
        //Refresh recyclerview
        notifyDataSetChanged();
    }

    /**
     * ViewHolder class for describe an item view and metadata
     * about its place within the view.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CheckBox cbContact;
        private RoundLetterView vRoundLetterView;
        private TextView nom, numero, profession, groupe;

        public ItemViewHolder(View itemView) {
            super(itemView);

            //Find views by id
            vRoundLetterView = itemView.findViewById(R.id.vRoundLetterView);
            nom = itemView.findViewById(R.id.tv_nom_contact_check);
            numero = itemView.findViewById(R.id.tv_numero_contact_check);
            cbContact = itemView.findViewById(R.id.cb_contact_checked);

            //Set click listener
            itemView.setOnClickListener(this);
            // Both the row and its check box route to onClick, so a tap on either toggles the same
            // state.
            cbContact.setOnClickListener(this);
        }

        /**
         * Bind the contact data to the item views
         * @param contacts : current contact
         */
        public void bind(Contacts contacts) {
            // Set from the model on every bind because a recycled holder keeps the previous row's
            // check state.
            if (! contacts.getChecked()){
                cbContact.setChecked(false);
            }else{
                cbContact.setChecked(true);
            }
            // Expects a non-empty name: the round letter shows its first character.
            vRoundLetterView.setTitleText(String.valueOf((contacts.getNom()).charAt(0)));
            // Context.getColor exists only from API 23; older versions go through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                vRoundLetterView.setBackgroundColor(context.getColor(R.color.colorPrimary));
            } else {
                vRoundLetterView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }
            nom.setText(contacts.getNom());
            numero.setText(contacts.getNumero());

        }

        @Override
        public void onClick(View view) {
            //Get position of the current clicked item
            int position = getAdapterPosition();
            // NO_POSITION while the rows are redrawn after the last toggle: the tap is dropped.
            if (position == RecyclerView.NO_POSITION) return;

            // Filtered rows are the same objects as in list, so a checked flag set here is still
            // there after the query is cleared.
            if (!contactListFiltered.get(position).getChecked()){
                cbContact.setChecked(true);
                // The flag is set before addItem because addItem redraws all rows, and bind reads
                // this flag.
                contactListFiltered.get(position).setChecked(true);
                addItem((contactListFiltered.get(position)).getNumero());
                checkItemListener.onCheck(contact);
            }else{
                cbContact.setChecked(false);
                contactListFiltered.get(position).setChecked(false);
                // List.remove(Object) drops only the first equal number.
                removeItem((contactListFiltered.get(position)).getNumero());
                checkItemListener.onUnCheck(contact);
            }

        }
    }
}
