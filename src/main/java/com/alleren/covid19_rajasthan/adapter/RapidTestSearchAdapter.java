/*
 * Binds a caller-owned list of RapidTestSearchResult to rows showing identity, test dates and the
 * current result, each with Positive and Negative buttons. A press goes through updateResult,
 * which checks connectivity, stamps today's date and the logged-in user's mobile, and starts
 * UpdateResult with the test id. UpdateResult calls WebService.updateRapidTestResult in the
 * background. On a reply it shows the reply, writes the new result, date and user into the same
 * model object, and refreshes that row if the adapter still holds it.
 */
package com.alleren.covid19_rajasthan.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.pojo.RapidTestSearchResult;
import com.alleren.covid19_rajasthan.utils.AlertUtils;
import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One row per rapid test found. The Positive / Negative buttons send that result for the test
 * and show it in the row once the service replies.
 */
public class RapidTestSearchAdapter extends RecyclerView.Adapter<RapidTestSearchAdapter.ViewHolder> {

    /**
     * Held by reference: UpdateResult both changes its items and searches it by indexOf, so the
     * caller's edits to this list decide which row gets refreshed.
     */
    private ArrayList<RapidTestSearchResult> list;

    public RapidTestSearchAdapter(ArrayList<RapidTestSearchResult> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rapid_test_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RapidTestSearchResult model = list.get(position);
        holder.tvName.setText(model.getNAME());
        holder.tvMobile.setText("Mobile: " + model.getMOBILENO());
        holder.tvTestId.setText("Test ID: " + model.getRAPIDTESTID());
        holder.tvDateOfTest.setText("Date of test: " + model.getDATEOFTEST());
        holder.tvResult.setText("Result: " + model.getTESTRESULT());
        holder.tvResultDate.setText("Result date: " + model.getTESTRESULTDATE());
        holder.tvResultBy.setText("Result by: " + model.getTESTRESULTBY());

        holder.btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text sent is whatever the Positive_e resource holds; the Negative button
                // below sends Negative_e the same way.
                updateResult(v.getContext(), model, v.getContext().getString(R.string.Positive_e));
            }
        });
        holder.btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateResult(v.getContext(), model, v.getContext().getString(R.string.Negative_e));
            }
        });
    }

    /**
     * Each press starts its own request, so two quick presses send two updates and the reply that
     * arrives last sets what the row shows.
     */
    private void updateResult(Context context, RapidTestSearchResult model, String result) {
        if (!Helper.isConnected(context)) {
            AlertUtils.showAlert(context, R.string.app_name, context.getString(R.string.no_internet));
            return;
        }
        // today, in the service's date text
        String resultDate = Helper.getDateFormat(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()));
        // The stored user's mobile is recorded as the person who gave the result.
        String user = SharedPrefUtils.getUserInfo(context).getMOBILENO();
        new UpdateResult(context, this, model).execute(resultDate, result, String.valueOf(model.getRAPIDTESTID()), user);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvMobile, tvTestId, tvDateOfTest, tvResult, tvResultDate, tvResultBy;
        Button btnPositive, btnNegative;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvTestId = itemView.findViewById(R.id.tvTestId);
            tvDateOfTest = itemView.findViewById(R.id.tvDateOfTest);
            tvResult = itemView.findViewById(R.id.tvResult);
            tvResultDate = itemView.findViewById(R.id.tvResultDate);
            tvResultBy = itemView.findViewById(R.id.tvResultBy);
            btnPositive = itemView.findViewById(R.id.btnPositive);
            btnNegative = itemView.findViewById(R.id.btnNegative);
        }
    }

    /**
     * Params: result date, result, test id, user mobile. Holds the screen and the adapter weakly
     * so a closed screen is not kept in memory.
     */
    static class UpdateResult extends AsyncTask<String, String, String> {
        WeakReference<Context> ctx;
        WeakReference<RapidTestSearchAdapter> adapter;
        /**
         * Held strongly, because this exact object is updated and then looked up in the adapter's
         * list.
         */
        RapidTestSearchResult model;
        /**
         * Set from the params in doInBackground and read in onPostExecute; AsyncTask makes writes
         * done in the background visible to the main-thread callback.
         */
        String resultDate, result, user;

        UpdateResult(Context context, RapidTestSearchAdapter adapter, RapidTestSearchResult model) {
            this.ctx = new WeakReference<>(context);
            this.adapter = new WeakReference<>(adapter);
            this.model = model;
        }

        @Override
        protected String doInBackground(String... params) {
            resultDate = params[0];
            result = params[1];
            // The test id in params[2] is not kept, because the model already carries it.
            user = params[3];
            try {
                return new WebService().updateRapidTestResult(params[0], params[1], params[2], params[3]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(getClass().getName(), "doInBackground: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String reply) {
            Context context = ctx.get();
            // If the context has been collected, nothing is shown and the model is not updated,
            // even when the service replied.
            if (context == null) {
                return;
            }
            // A null reply means the request threw IOException; the row keeps its old values.
            if (reply == null) {
                AlertUtils.showAlert(context, R.string.app_name, context.getString(R.string.something_went_wrong));
                return;
            }
            // Any non-null reply is treated as success: its text is shown and the model is
            // updated, whatever the reply says.
            AlertUtils.showAlert(context, R.string.app_name, reply);
            model.setTESTRESULT(result);
            model.setTESTRESULTDATE(resultDate);
            model.setTESTRESULTBY(user);
            RapidTestSearchAdapter searchAdapter = adapter.get();
            // the row may be gone if a new search refilled the list meanwhile
            int position = searchAdapter == null ? -1 : searchAdapter.list.indexOf(model);
            // notifyItemChanged rebinds only that row, so the new result, date and user appear
            // without redrawing the rest of the list.
            if (position >= 0) {
                searchAdapter.notifyItemChanged(position);
            }
        }
    }
}
