package com.alleren.covid19_rajasthan.utils;

import android.os.Environment;

/**
 * App-wide constants and data.
 */
public class AppData {

    /**
     * Folder of Logger's files.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Covid19_Rajasthan/Logs";

    /**
     * Extra key under which a FamilySearchModel is parcelled for RapidTestFormActivity.
     */
    public static final String Family_Search_Model = "family_search_model";

    /**
     * Rajasthan's districts (census codes), in the shape pojo.District maps.
     */
    public static final String District_data = "["
            + "{\"DISTRICT_Code\":\"099\",\"DISTRICT_Name\":\"Ganganagar\"},"
            + "{\"DISTRICT_Code\":\"100\",\"DISTRICT_Name\":\"Hanumangarh\"},"
            + "{\"DISTRICT_Code\":\"101\",\"DISTRICT_Name\":\"Bikaner\"},"
            + "{\"DISTRICT_Code\":\"102\",\"DISTRICT_Name\":\"Churu\"},"
            + "{\"DISTRICT_Code\":\"103\",\"DISTRICT_Name\":\"Jhunjhunu\"},"
            + "{\"DISTRICT_Code\":\"104\",\"DISTRICT_Name\":\"Alwar\"},"
            + "{\"DISTRICT_Code\":\"105\",\"DISTRICT_Name\":\"Bharatpur\"},"
            + "{\"DISTRICT_Code\":\"106\",\"DISTRICT_Name\":\"Dholpur\"},"
            + "{\"DISTRICT_Code\":\"107\",\"DISTRICT_Name\":\"Karauli\"},"
            + "{\"DISTRICT_Code\":\"108\",\"DISTRICT_Name\":\"Sawai Madhopur\"},"
            + "{\"DISTRICT_Code\":\"109\",\"DISTRICT_Name\":\"Dausa\"},"
            + "{\"DISTRICT_Code\":\"110\",\"DISTRICT_Name\":\"Jaipur\"},"
            + "{\"DISTRICT_Code\":\"111\",\"DISTRICT_Name\":\"Sikar\"},"
            + "{\"DISTRICT_Code\":\"112\",\"DISTRICT_Name\":\"Nagaur\"},"
            + "{\"DISTRICT_Code\":\"113\",\"DISTRICT_Name\":\"Jodhpur\"},"
            + "{\"DISTRICT_Code\":\"114\",\"DISTRICT_Name\":\"Jaisalmer\"},"
            + "{\"DISTRICT_Code\":\"115\",\"DISTRICT_Name\":\"Barmer\"},"
            + "{\"DISTRICT_Code\":\"116\",\"DISTRICT_Name\":\"Jalore\"},"
            + "{\"DISTRICT_Code\":\"117\",\"DISTRICT_Name\":\"Sirohi\"},"
            + "{\"DISTRICT_Code\":\"118\",\"DISTRICT_Name\":\"Pali\"},"
            + "{\"DISTRICT_Code\":\"119\",\"DISTRICT_Name\":\"Ajmer\"},"
            + "{\"DISTRICT_Code\":\"120\",\"DISTRICT_Name\":\"Tonk\"},"
            + "{\"DISTRICT_Code\":\"121\",\"DISTRICT_Name\":\"Bundi\"},"
            + "{\"DISTRICT_Code\":\"122\",\"DISTRICT_Name\":\"Bhilwara\"},"
            + "{\"DISTRICT_Code\":\"123\",\"DISTRICT_Name\":\"Rajsamand\"},"
            + "{\"DISTRICT_Code\":\"124\",\"DISTRICT_Name\":\"Dungarpur\"},"
            + "{\"DISTRICT_Code\":\"125\",\"DISTRICT_Name\":\"Banswara\"},"
            + "{\"DISTRICT_Code\":\"126\",\"DISTRICT_Name\":\"Chittorgarh\"},"
            + "{\"DISTRICT_Code\":\"127\",\"DISTRICT_Name\":\"Kota\"},"
            + "{\"DISTRICT_Code\":\"128\",\"DISTRICT_Name\":\"Baran\"},"
            + "{\"DISTRICT_Code\":\"129\",\"DISTRICT_Name\":\"Jhalawar\"},"
            + "{\"DISTRICT_Code\":\"130\",\"DISTRICT_Name\":\"Udaipur\"},"
            + "{\"DISTRICT_Code\":\"131\",\"DISTRICT_Name\":\"Pratapgarh\"}"
            + "]";
}
