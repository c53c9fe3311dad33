/*
 * Shows a list of Pack objects as RecyclerView rows. Each row shows the SMS count with its unit
 * price and the amount in XOF. A tap on a row passes that row's adapter position to an
 * IClickItemListener. The adapter inflates item_pack rows, and the nested ItemViewHolder binds one
 * Pack per row and handles taps on its own row.
 */
package com.zensator.standard.electra.smsbundles;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.models.Pack;
import com.zensator.standard.electra.interfaces.IClickItemListener;

import java.util.List;

public class SmsBundleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference as passed in, so changes the caller makes to this list show up in
     * getItemCount and in binding.
     */
    private List<Pack> list;
    private Context context;
    private IClickItemListener iClickItemListener;

    public SmsBundleAdapter(List<Pack> list, IClickItemListener iClickItemListener) {
        this.list = list;
        this.iClickItemListener = iClickItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean shouldAttachToParentImmediately = false;
        int layoutIdForListItem = R.layout.item_pack;
        // Passing parent with attach false lets the inflater apply the parent's layout params,
        // while RecyclerView attaches the row itself later.
        View view = inflater.inflate(layoutIdForListItem, parent, shouldAttachToParentImmediately);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.bind(this.list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView info;
        private TextView montant;

        public ItemViewHolder(View itemView) {
            super(itemView);
            info = (TextView) itemView.findViewById(R.id.tv_info_pack);
            montant = (TextView) itemView.findViewById(R.id.tv_montant_pack);
            itemView.setOnClickListener(this);
        }

        public void bind(Pack pack) {
            // For example, getPack 100 and getUnite 10 give "Pack de 100 SMS (10 fr/sms)".
            String sms = "Pack de " + pack.getPack() + " SMS (" + pack.getUnite() + " fr/sms)";
            // This local shadows the montant field, which is why the TextView is reached through
            // this.montant below.
            String montant = pack.getMontant() + " XOF";
            info.setText(sms);
            this.montant.setText(montant);
        }

        @Override
        public void onClick(View view) {
            // A null listener, as in the empty placeholder adapter, makes rows ignore taps, and so
            // does RecyclerView.NO_POSITION while a row is being removed or re-bound.
            if (view == itemView) {
                if (iClickItemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    iClickItemListener.onClick(getAdapterPosition());
                }
            }
        }
    }
}
