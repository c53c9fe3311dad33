/*
 * Binds a list of contacts to RecyclerView rows that show a first-letter badge, the name and the
 * number, and narrows the shown rows by a case-insensitive name search. It keeps two references:
 * list is the full set, and contactListFiltered is what the rows show. Both start as the same
 * object, and only publishResults repoints the shown one. A row tap reports the shown position and
 * contact. Delete and update taps are turned into an index in the full list, so the owner can look
 * the contact up in its own unfiltered copy.
 */
package com.zensator.standard.electra.carnetdadresse.mycontacts;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.interfaces.IClickItemListener;
import com.zensator.standard.electra.interfaces.IDeleteItemListener;
import com.zensator.standard.electra.interfaces.IUpdateItemListener;
import com.wafflecopter.multicontactpicker.Views.RoundLetterView;

import java.util.ArrayList;
import java.util.List;

public class ListeContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{

    /**********  Variables  *********/
    private Context context;
    /**
     * Full set handed in by the owner; the filter reads it but never changes it.
     */
    private List<Contacts> list;
    /**
     * Rows currently shown; getItemCount and onBindViewHolder read this, so after a search every
     * adapter position refers to this list, not to list.
     */
    private List<Contacts> contactListFiltered;
    private ContactsAdapterListener listener;
    private IClickItemListener clickItemListener;
    private IDeleteItemListener deleteItemListener;
    private IUpdateItemListener updateItemListener;

    /**
     * Receives the shown Contacts object on a row tap, right after clickItemListener has been
     * given its position.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Contacts contact);
    }

    public ListeContactsAdapter(List<Contacts> contacts, ContactsAdapterListener listener,
                                IClickItemListener clickItemListener, IDeleteItemListener deleteItemListener,
                                IUpdateItemListener updateItemListener) {
        // Both fields point at the same list object at first, so before any search a shown
        // position and a full-list position are equal.
        this.list = contacts;
        this.contactListFiltered = contacts;
        this.listener = listener;
        this.clickItemListener = clickItemListener;
        this.deleteItemListener = deleteItemListener;
        this.updateItemListener = updateItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for bind, which needs it to resolve the badge colour; a holder is created before it
        // is bound, so this is set by then.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean shouldAttachToParentImmediately = false;

        int layoutIdForListItem = R.layout.item_my_contacts;

        // Passing the parent with attach set to false gives the row its layout params from the
        // RecyclerView, which then attaches the row itself.
        View view = inflater.inflate(layoutIdForListItem, parent, shouldAttachToParentImmediately);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , int position) {

        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        // position indexes the filtered list, the same list getItemCount measures.
        viewHolder.bind(contactListFiltered.get(position));

    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread: the shown list changes only in publishResults.
                List<Contacts> result;
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    List<Contacts> filteredList = new ArrayList<>();
                    for (Contacts row : list) {
                        // Case-insensitive substring match on the name only: for the query "AR",
                        // the names "Marc" and "Karim" match and "Paul" does not.
                        if (row.getNom().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Rows may have appeared, vanished or moved, so the whole data set is redrawn
                // rather than single items.
                contactListFiltered = (ArrayList<Contacts>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /*********************************************************************************************
     ********************************       ItemViewHolder      **********************************
     *********************************************************************************************/
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**********  Variables  *********/
        private ImageView ivdelete;
        private TextView nom;
        private TextView numero;
        private TextView update;
        private RoundLetterView vRoundLetterView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            vRoundLetterView = (RoundLetterView) itemView.findViewById(R.id.vRoundLetterView);
            nom = itemView.findViewById(R.id.tv_nom_contact);
            numero = itemView.findViewById(R.id.tv_numero_contact);
            update = itemView.findViewById(R.id.btn_update_contact);
            ivdelete = itemView.findViewById(R.id.btn_delete_contact);

            // The holder listens to the row and both buttons; onClick tells them apart by the view
            // it receives.
            update.setOnClickListener(this);
            ivdelete.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(Contacts contacts){
            // The badge takes the first character of the name, so the name must be non-empty here
            // or charAt throws.
            vRoundLetterView.setTitleText(String.valueOf(contacts.getNom().charAt(0)));

            // Context.getColor exists from API 23; older versions reach the same colour through
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                vRoundLetterView.setBackgroundColor(context.getColor(R.color.colorPrimary));
            else
                vRoundLetterView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

            nom.setText(contacts.getNom());
            numero.setText(contacts.getNumero());
        }

        /**
         * Position of the displayed (possibly filtered) item in the unfiltered list
         */
        private int getListPosition() {
            // getAdapterPosition is the row's place in the shown list, or negative while the row
            // is being removed.
            int position = getAdapterPosition();
            // Out-of-range positions are passed through unchanged instead of being mapped.
            if (position < 0 || position >= contactListFiltered.size()) return position;
            // With list [Anne, Marc, Paul, Mathieu] and the query "ma", the shown list is [Marc,
            // Mathieu]; a tap on row 1 gives indexOf(Mathieu) = 3. indexOf compares with
            // Contacts.equals and returns the first match, or -1.
            return list.indexOf(contactListFiltered.get(position));
        }

        @Override
        public void onClick(View view) {
            if (view == itemView) {
                if (clickItemListener != null) {
                    Log.d("tkhposition", "onClick: contact " + getAdapterPosition());
                    // The click listener gets the position before onContactSelected runs, so the
                    // selection can read it; both use the shown index, not the full-list one.
                    clickItemListener.onClick(getAdapterPosition());
                }
                listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
            }
            else if (view == ivdelete){
                if (deleteItemListener != null) {
                    Log.d("tkhposition", "onClick: delete " + getAdapterPosition());
                    // Delete and update get the full-list index because the owner looks contacts
                    // up in its unfiltered copy.
                    deleteItemListener.onDelete(getListPosition());
                }
            }
            else if (view == update){
                if (updateItemListener != null) {
                    Log.d("tkhposition", "onClick: update " + getAdapterPosition());
                    updateItemListener.onUpdate(getListPosition());
                }
            }
        }
    }
}
