/*
 * Shows a group's contacts in a RecyclerView and filters them by name, while row taps, delete
 * clicks and update clicks go to listener interfaces. The adapter keeps two lists. `list` holds
 * every contact, and `contactListFiltered` holds the rows actually drawn. The filter builds a new
 * drawn list on a worker thread and swaps it in on publish. Row taps report the drawn-list
 * position. Delete and update clicks report the position in the full list, so a caller indexing
 * its own full list gets the right contact while a filter is active.
 */
package com.zensator.standard.electra.carnetdadresse.groupcontact.groupcontact;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class GroupContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * The rows are drawn from this list. It starts as the very same object as `list` and is
     * replaced only by `publishResults`.
     */
    private List<Contacts> contactListFiltered;
    /**
     * The full, unfiltered list. It is the source for each filter pass and for `getListPosition`'s
     * index lookup.
     */
    private List<Contacts> list;
    private ContactsAdapterListener listener;
    /**
     * Captured in `onCreateViewHolder`. `bind` then reads it for `getColor`, which works because a
     * holder is always created before it is bound.
     */
    private Context context;
    private IClickItemListener clickItemListener;
    private IDeleteItemListener deleteItemListener;
    private IUpdateItemListener updateItemListener;

    /**
     * Both list fields alias the caller's list, so until a filter runs, changes the caller makes
     * to that list are what the adapter shows.
     */
    public GroupContactsAdapter(@NonNull List<Contacts> list,
                                IClickItemListener clickItemListener,
                                ContactsAdapterListener listener,
                                IDeleteItemListener deleteItemListener,
                                IUpdateItemListener updateItemListener) {
        this.list = list;
        this.contactListFiltered = list;
        this.listener = listener;
        this.clickItemListener = clickItemListener;
        this.deleteItemListener = deleteItemListener;
        this.updateItemListener = updateItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layoutIdForListItem = R.layout.item_my_contacts_group;
        boolean shouldAttachToParentImmediately = false;
        // Inflating against `parent` without attaching lets the parent's layout params apply,
        // while RecyclerView does the attaching itself.
        View currentView = layoutInflater.inflate(layoutIdForListItem, parent, shouldAttachToParentImmediately);
        ItemViewHolder itemViewHolder = new ItemViewHolder(currentView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // `position` indexes the filtered list, not the full one.
        viewHolder.bind(contactListFiltered.get(position));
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
                // An empty query yields the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    List<Contacts> filteredList = new ArrayList<>();
                    for (Contacts row : list) {
                        // Case-insensitive substring match on the name: for example, the query
                        // "MA" matches "Thomas".
                        if (row.getNom().toLowerCase().contains(charString.toLowerCase()))
                            filteredList.add(row);
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // For an empty query this value is the caller's own list, so the cast expects that
                // list to be an `ArrayList`.
                contactListFiltered = (ArrayList<Contacts>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Non-static, so each holder reads the adapter's current lists and listeners at click time.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundLetterView vRoundLetterView;
        private TextView nom;
        private TextView numero;
        private TextView email;
        private TextView profession;
        private TextView groupe;
        private TextView update;
        private ImageView ivdelete;

        /**
         * The holder is the single click listener for the row, the update button and the delete
         * button, and `onClick` tells them apart by view identity.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            vRoundLetterView = itemView.findViewById(R.id.vRoundLetterView);
            nom = itemView.findViewById(R.id.tv_nom_contact);
            numero = itemView.findViewById(R.id.tv_numero_contact);
            update = itemView.findViewById(R.id.btn_update_contact);
            ivdelete = itemView.findViewById(R.id.btn_delete_contact);
            update.setOnClickListener(this);
            ivdelete.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(Contacts contacts) {
            // The round badge shows the first character of the name, so the name must be
            // non-empty.
            vRoundLetterView.setTitleText(String.valueOf(contacts.getNom().charAt(0)));
            // Ajout d'une couleur uniquement à partir d'Android M
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                vRoundLetterView.setBackgroundColor(context.getColor(R.color.colorPrimary));
            nom.setText(contacts.getNom());
            numero.setText(contacts.getNumero());
        }

        /**
         * Position of the displayed (possibly filtered) item in the unfiltered list
         */
        private int getListPosition() {
            // `getAdapterPosition` can be `NO_POSITION` (-1) while a row is being removed or laid
            // out, and out-of-range values are returned unchanged. Example: the full list is
            // [A,B,C,D,E] and the filtered list is [C,E]; row 1 gives `indexOf(E)` = 4. `indexOf`
            // returns the first equal match.
            int position = getAdapterPosition();
            if (position < 0 || position >= contactListFiltered.size()) return position;
            return list.indexOf(contactListFiltered.get(position));
        }

        @Override
        public void onClick(View view) {
            // A row tap passes the filtered-list position to `clickItemListener` and also hands
            // the `Contacts` object itself to `listener`.
            if (view == itemView) {
                if (clickItemListener != null)
                    clickItemListener.onClick(getAdapterPosition());
                listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
            } else if (view == ivdelete) {
                // The position given here is within the full list, which can differ from the
                // row's position in the filtered list.
                if (deleteItemListener != null)
                    deleteItemListener.onDelete(getListPosition());
            } else if (view == update) {
                if (updateItemListener != null)
                    updateItemListener.onUpdate(getListPosition());
            }
        }
    }

    /**
     * Receives the tapped contact object rather than a position, so the receiver doesn't depend on
     * which list is active.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Contacts contacts);
    }
}
