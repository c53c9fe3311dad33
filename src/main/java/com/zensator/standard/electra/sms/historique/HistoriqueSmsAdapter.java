/*
 * Binds a list of SMS history records to RecyclerView rows, one ItemViewHolder per row showing
 * sender, message, date and status. A tap on a row is forwarded as its adapter position to the
 * IClickItemListener given at construction, which may be null.
 */
package com.zensator.standard.electra.sms.historique;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.models.HistoriqueSMS;
import com.zensator.standard.electra.interfaces.IClickItemListener;

import java.util.List;

public class HistoriqueSmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    //CONTEXT OF THE PARENT VIEW
    private Context context;

    //PASSED IN ARRAYS
    private List<HistoriqueSMS> list;
    private IClickItemListener iClickItemListener;

    /**
     * Stores the caller's list reference rather than a copy; getItemCount and binding read it
     * directly. A null listener turns row taps into no-ops.
     */
    public HistoriqueSmsAdapter(List<HistoriqueSMS> list, IClickItemListener iClickItemListener){
        this.list = list;
        this.iClickItemListener = iClickItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The context is taken from the parent on each call, since none is passed to the
        // constructor.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean shouldAttachToParentImmediately = false;

        int layoutIdForListItem = R.layout.item_historique_sms;
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params are resolved.
        View view = inflater.inflate(layoutIdForListItem, parent, shouldAttachToParentImmediately);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder, whatever the
        // view type.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView expediteur;
        private TextView message;
        private TextView date;
        private TextView statut;

        public ItemViewHolder(View itemView)
        {
            super(itemView);

            expediteur = itemView.findViewById(R.id.tv_expediteur_historique_sms);
            message = itemView.findViewById(R.id.tv_message_historique_sms);
            date = itemView.findViewById(R.id.tv_date_historique_sms);
            statut = itemView.findViewById(R.id.tv_statut_historique_sms);

            // The holder itself listens for clicks on the whole row.
            itemView.setOnClickListener(this);
        }

        public void bind(HistoriqueSMS historique)
        {
            expediteur.setText(historique.getExpediteur());
            message.setText(historique.getMessage());
            date.setText(historique.getDate());
            statut.setText(historique.getStatut());
        }

        @Override
        public void onClick(View view)
        {
            if (view == itemView) {

                // Passes getAdapterPosition, the row's position in the current data, rather than
                // the position it was bound with.
                if (HistoriqueSmsAdapter.this.iClickItemListener != null)
                    iClickItemListener.onClick(getAdapterPosition());
            }
        }
    }
}
