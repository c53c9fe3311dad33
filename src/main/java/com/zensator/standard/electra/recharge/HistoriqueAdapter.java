package com.zensator.standard.electra.recharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.models.Historique;
import com.zensator.standard.electra.utils.CommonUtilities;

import java.util.List;

/** Adapteur de l'historique des achats des recharges*/
public class HistoriqueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * List des historiques des achats recharges
     */
    private List<Historique> list;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first view holder
     * exists.
     */
    private Context context;

    public HistoriqueAdapter(List<Historique> list){
        // Keeps the caller's list by reference. Later changes to that list appear only after a
        // notify call.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutIdForListItem = R.layout.item_historique;
        // Must stay false: RecyclerView attaches item views itself, and attaching here would make
        // it throw because the view already has a parent.
        boolean shouldAttachToParentImmediately = false;

        View view = inflater.inflate(layoutIdForListItem, parent, shouldAttachToParentImmediately);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Historique historique = list.get(position);
        viewHolder.bind(historique);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Mise à jour de la liste de l'historique*/
    public void setSearchResult(List<Historique> result){
        // Replaces the list by reference and redraws every row, so no per-item change animations
        // run.
        list = result;
        notifyDataSetChanged();
    }

    /**
     * inflater l' item de la liste pour l'historique
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * date : Date de l'achat de la recharges
         * montant : Montant de la recharges
         * sms : Nombre de SMS dans la recharges
         */
        private TextView date;
        private TextView montant;
        private TextView sms;

        public ItemViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_date_historique);
            montant = itemView.findViewById(R.id.tv_montant_historique);
            sms = itemView.findViewById(R.id.tv_sms_historique);
        }

        /** Dispatchage des infos des historiques dans la liste*/
        public void bind(Historique historique){
            date.setText(historique.getDate());
            // The amount is formatted by CommonUtilities with the "XOF" label.
            montant.setText(CommonUtilities.separateurDeMilliers(historique.getMontant(),"XOF"));
            // With no explicit Locale, the number is formatted using the default locale's digits.
            sms.setText(String.format("%d",historique.getNombreSms()));
        }
    }
}
