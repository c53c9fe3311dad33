package com.zensator.standard.electra.sms.smsuniq.dialogcontact;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.interfaces.ICheckItemListener;
import com.wafflecopter.multicontactpicker.Views.RoundLetterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact adapter with a check box per row. It tracks the numbers of checked contacts and reports
 * the whole list to the listener after each toggle.
 */
public class DialogListeContactsTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Contacts> list;
    /**
     * Numbers of checked contacts in the order they were checked. The same list object is handed
     * to the listener on every toggle.
     */
    private List<String> contact = new ArrayList<>();
    private ICheckItemListener checkItemListener;

    public DialogListeContactsTestAdapter(List<Contacts> list, ICheckItemListener checkItemListener) {
        this.list = list;
        this.checkItemListener = checkItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the colour lookups in bind, which only runs after a holder has been created
        // here.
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
        itemViewHolder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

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
            // The check box is set from the model on every bind because a recycled holder still
            // shows the previous row's state.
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

            // The model's checked flag, not the check box, decides which way the toggle goes.
            if (!list.get(position).getChecked()){
                cbContact.setChecked(true);
                // The flag is set before addItem because addItem redraws all rows, and bind reads
                // this flag.
                list.get(position).setChecked(true);
                addItem((list.get(position)).getNumero());
                checkItemListener.onCheck(contact);
            }else{
                cbContact.setChecked(false);
                list.get(position).setChecked(false);
                // List.remove(Object) drops only the first equal number, so a number added twice
                // stays in the list once.
                removeItem((list.get(position)).getNumero());
                checkItemListener.onUnCheck(contact);
            }

        }
    }
}
