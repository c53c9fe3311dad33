/*
 * Shows contact groups in a RecyclerView, each with its name and contact count, and forwards row
 * taps, delete clicks and update clicks to listener interfaces by adapter position. There is no
 * filtering, so a reported position is directly an index into the list the caller passed in. Any
 * listener may be null, in which case that click does nothing.
 */
package com.zensator.standard.electra.carnetdadresse.groupcontact.grouplist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.models.GroupeContacts;
import com.zensator.standard.electra.interfaces.IClickItemListener;
import com.zensator.standard.electra.interfaces.IDeleteItemListener;
import com.zensator.standard.electra.interfaces.IUpdateItemListener;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GroupeContacts> list;
    private Context context;
    private IClickItemListener clickItemListener;
    private IDeleteItemListener deleteItemListener;
    private IUpdateItemListener updateItemListener;

    /**
     * The list is kept by reference, so the caller's list and this adapter's rows are the same
     * data.
     */
    public GroupListAdapter(List<GroupeContacts> list,
                            IClickItemListener clickItemListener,
                            IDeleteItemListener deleteItemListener,
                            IUpdateItemListener updateItemListener) {
        this.list = list;
        this.clickItemListener = clickItemListener;
        this.deleteItemListener = deleteItemListener;
        this.updateItemListener = updateItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layoutIdForListItem = R.layout.item_my_group_contacts;
        boolean shouldAttachToParentImmediately = false;
        View currentView = layoutInflater.inflate(layoutIdForListItem, parent, shouldAttachToParentImmediately);
        ItemViewHolder itemViewHolder = new ItemViewHolder(currentView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // `position` indexes the caller's list directly.
        viewHolder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nom;
        private TextView groupe;
        private ImageView ivdeleteGroup;
        private TextView updateGroup;

        /**
         * One listener instance serves the row and both buttons, and `onClick` tells them apart by
         * comparing the clicked view.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            nom = (TextView) itemView.findViewById(R.id.tv_nom_groupcontact);
            groupe = (TextView) itemView.findViewById(R.id.tv_nombre_groupcontact);
            updateGroup = (TextView) itemView.findViewById(R.id.btn_update_group);
            ivdeleteGroup = (ImageView) itemView.findViewById(R.id.btn_delete_group);
            updateGroup.setOnClickListener(this);
            ivdeleteGroup.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == itemView) {
                if (clickItemListener != null)
                    clickItemListener.onClick(getAdapterPosition());
            } else if (view == ivdeleteGroup) {
                if (deleteItemListener != null)
                    deleteItemListener.onDelete(getAdapterPosition());
            } else if (view == updateGroup) {
                if (updateItemListener != null)
                    updateItemListener.onUpdate(getAdapterPosition());
            }
        }

        public void bind(GroupeContacts groupeContacts) {
            // Concatenating with "" turns the values into text; for the count this matters because
            // `setText(int)` would read a number as a string resource id.
            nom.setText("" + groupeContacts.getNom());
            groupe.setText("" + groupeContacts.getNombreContact());
        }
    }
}
