package com.alleren.covid19_rajasthan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alleren.covid19_rajasthan.pojo.District;

import java.util.ArrayList;

/**
 * Spinner adapter for districts. Each row shows District.toString(), which is the district name;
 * the dropdown uses the same row layout.
 */
public class DistrictAdpater extends ArrayAdapter<District> {

    public DistrictAdpater(Context context, int resource, int textViewResourceId, ArrayList<District> districts) {
        super(context, resource, textViewResourceId, districts);
    }
}
