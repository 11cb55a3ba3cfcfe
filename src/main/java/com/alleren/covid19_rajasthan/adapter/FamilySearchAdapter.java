/*
 * Binds a caller-supplied list of FamilySearchModel to item_family_search rows by position. The
 * list is held by reference, so the caller must call a notify method after changing it. Each bind
 * fills five text views and sets a click listener. The listener parcels that row's model into an
 * intent for RapidTestFormActivity under AppData.Family_Search_Model.
 */
package com.alleren.covid19_rajasthan.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alleren.covid19_rajasthan.Activity.RapidTestFormActivity;
import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.pojo.FamilySearchModel;
import com.alleren.covid19_rajasthan.utils.AppData;

import java.util.ArrayList;

/**
 * One row per family member found. Tapping a row opens the rapid test form filled with that
 * member.
 */
public class FamilySearchAdapter extends RecyclerView.Adapter<FamilySearchAdapter.ViewHolder> {

    /**
     * The caller's own list, shared rather than copied; getItemCount and binding read it directly.
     */
    private ArrayList<FamilySearchModel> list;

    public FamilySearchAdapter(ArrayList<FamilySearchModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final, so the click listener captures the model of this bind; a recycled holder gets a
        // new listener on its next bind.
        final FamilySearchModel model = list.get(position);
        holder.tvName.setText(model.getNAME());
        holder.tvMobile.setText("Mobile: " + model.getMOBILENO());
        // "%.0f" rounds the age to whole years, so an age of 34.6 prints as "35".
        holder.tvAgeGender.setText("Age: " + String.format("%.0f", model.getAGE()) + "   Gender: " + model.getGENDER());
        holder.tvRelation.setText("Relation: " + model.getRELATION());
        holder.tvFamilyId.setText("Family ID: " + model.getJANAADHARFAMILYID());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the form reads the whole member back in setData
                Intent in = new Intent(v.getContext(), RapidTestFormActivity.class);
                Bundle b1 = new Bundle();
                b1.putParcelable(AppData.Family_Search_Model, model);
                in.putExtras(b1);
                // The form is started from the row's context, so it opens from the screen that
                // shows this list.
                v.getContext().startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvMobile, tvAgeGender, tvRelation, tvFamilyId;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvAgeGender = itemView.findViewById(R.id.tvAgeGender);
            tvRelation = itemView.findViewById(R.id.tvRelation);
            tvFamilyId = itemView.findViewById(R.id.tvFamilyId);
        }
    }
}
