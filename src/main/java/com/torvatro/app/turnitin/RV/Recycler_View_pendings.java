/*
 * Shows pending transactions as rows of a RecyclerView, one cv_pending_transactions card per list
 * entry. onBindViewHolder reformats each entry's date and fills the transaction id, date and
 * amount text views. The view holder looks these views up once, when the card is created.
 */
package com.torvatro.app.turnitin.RV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvatro.app.turnitin.R;
import com.torvatro.app.turnitin.VIEW_HOLDER.DATA_ADOPTER_TRANS_PENDING;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Recycler_View_pendings extends RecyclerView.Adapter<Recycler_View_pendings.VIEW_HOLDER> {

    ArrayList<DATA_ADOPTER_TRANS_PENDING> list;
    Context C;

    public Recycler_View_pendings(ArrayList<DATA_ADOPTER_TRANS_PENDING> list, Context c) {
        this.list = list;
        C = c;
    }

    @NonNull
    @Override
    public VIEW_HOLDER onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_pending_transactions, parent, false);
        return new VIEW_HOLDER(v);

    }

    @Override
    public void onBindViewHolder(@NonNull VIEW_HOLDER holder, final int position) {
        String date = list.get(position).date;
        // Reads yyyy-MM-dd and writes dd-MM-yy, a two-digit year, unlike the other adapters. On
        // ParseException, the stored string is shown as it is.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
        Date newDate = null;
        try {
            newDate = spf.parse(date);
            spf = new SimpleDateFormat("dd-MM-yy");
            date = spf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Apart from the date, the values are shown exactly as stored in the entry.
        holder.txt_trans_id.setText(list.get(position).transaction_id);
        holder.txt_date.setText(date);
        holder.txt_amount.setText(list.get(position).ammount);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three text views once per created card, so each bind only has to set text.
     */
    public class VIEW_HOLDER extends RecyclerView.ViewHolder {

        TextView txt_trans_id, txt_date, txt_amount;

        public VIEW_HOLDER(@NonNull View itemView) {
            super(itemView);

            txt_amount = itemView.findViewById(R.id.cv_t_amount);
            txt_date = itemView.findViewById(R.id.cv_t_date);
            txt_trans_id = itemView.findViewById(R.id.cv_t_tracking_id);

        }
    }

}
