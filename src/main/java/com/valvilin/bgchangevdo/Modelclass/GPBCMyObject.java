/*
 * Pairs a file path with a compact timestamp string and orders objects in time by parsing that
 * string on each comparison. The month field is separate, and the constructor leaves it null.
 */
package com.valvilin.bgchangevdo.Modelclass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GPBCMyObject implements Comparable<GPBCMyObject> {
    private String filepath, dateTime, month;

    public GPBCMyObject(String dateTime, String filepath) {
        this.dateTime = dateTime;
        this.filepath = filepath;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    /**
     * Parses the stored string as yyyyMMddHHmmss (a four-digit year, then two digits each for
     * month, day, hour, minute and second) on every call. A string that does not parse prints a
     * stack trace and returns null.
     */
    public Date getDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = format.parse(this.dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Compares the parsed dates, so sorting a list of these puts the earliest timestamp first.
     */
    @Override
    public int compareTo(GPBCMyObject another) {
        return getDateTime().compareTo(another.getDateTime());
    }
}
