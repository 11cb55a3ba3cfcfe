/*
 * A mutable bean with four private fields, each with a plain getter and setter and no checks. A
 * new instance holds zero in every field until set.
 */
package com.alleren.covid19_rajasthan.pojo;

/**
 * The cached dashboard statistics, stored as JSON by SharedPrefUtils.
 */
public class SettingsPojo {

    private int positiveCases;
    private int critical;
    private int cured;
    /**
     * A long, unlike the three int counts, so it can hold values beyond the int range.
     */
    private long statisticsTime;

    public int getPositiveCases() {
        return positiveCases;
    }

    public void setPositiveCases(int positiveCases) {
        this.positiveCases = positiveCases;
    }

    public int getCritical() {
        return critical;
    }

    public void setCritical(int critical) {
        this.critical = critical;
    }

    public int getCured() {
        return cured;
    }

    public void setCured(int cured) {
        this.cured = cured;
    }

    public long getStatisticsTime() {
        return statisticsTime;
    }

    public void setStatisticsTime(long statisticsTime) {
        this.statisticsTime = statisticsTime;
    }
}
