/*
 * Shows enquiry records as rows of a RecyclerView, reusing the inbox card layout. For each row,
 * onBindViewHolder rewrites the stored date from year-first to day-first order, fills the title,
 * and hides the result text the layout also holds. It then wires the Open button to start
 * StatusEnquiryResult with that row's question, answer, id, reply and reply date as Intent extras.
 * The list and Context are kept by reference from the constructor, so the row count follows
 * whatever list the caller passed.
 */
package com.torvatro.app.turnitin.RV;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvatro.app.turnitin.R;
import com.torvatro.app.turnitin.StatusEnquiryResult;
import com.torvatro.app.turnitin.VIEW_HOLDER.DATA_ADOPTER_ENQUIRY_STATUS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mehdi.sakout.fancybuttons.FancyButton;

public class RecyclerView_ENQUIRY_STATUS extends RecyclerView.Adapter<RecyclerView_ENQUIRY_STATUS.RV_ViewHolder_en> {

    ArrayList<DATA_ADOPTER_ENQUIRY_STATUS> list;
    Context c;

    public RecyclerView_ENQUIRY_STATUS(ArrayList<DATA_ADOPTER_ENQUIRY_STATUS> list, Context c) {
        this.list = list;
        this.c = c;
    }

    @NonNull
    @Override
    public RV_ViewHolder_en onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_inbox, parent, false);
        return new RV_ViewHolder_en(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RV_ViewHolder_en holder, final int position) {
        // INVISIBLE keeps the result text's space in the shared card layout while showing nothing.
        // It is set on every bind so recycled cards also stay hidden.
        holder.txt_inbox_result.setVisibility(View.INVISIBLE);

        String date = list.get(position).ddate;
        // Expects yyyy-MM-dd input and reformats it as dd-MM-yyyy. If parsing throws
        // ParseException, the raw string from the record is shown unchanged.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
        Date newDate = null;
        try {
            newDate = spf.parse(date);
            spf = new SimpleDateFormat("dd-MM-yyyy");
            date = spf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.txt_date.setText(date);
        holder.txt_tittle.setText(list.get(position).title);

        holder.btn_open.setText("Open");
        holder.btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra named "date" carries reply_date, not the date shown in the row, and
                // the "answer" extra comes from the andswer field.
                c.startActivity(new Intent(c, StatusEnquiryResult.class)
                        .putExtra("question", list.get(position).question)
                        .putExtra("answer", list.get(position).andswer)
                        .putExtra("id", list.get(position).id)
                        .putExtra("reply", list.get(position).reply)
                        .putExtra("date", list.get(position).reply_date));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RV_ViewHolder_en extends RecyclerView.ViewHolder {

        TextView txt_date, txt_tittle, txt_inbox_result;
        FancyButton btn_open;


        public RV_ViewHolder_en(@NonNull View itemView) {
            super(itemView);


            txt_tittle = itemView.findViewById(R.id.cv_inbox_tittle);
            btn_open = itemView.findViewById(R.id.cv_inbox_open_btn);
            txt_date = itemView.findViewById(R.id.cv_inbox_date);
            txt_inbox_result = itemView.findViewById(R.id.cv_inbox_txt_result);

        }
    }

}
