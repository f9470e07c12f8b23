/*
 * Stand-in for the PSNext client API (stubs/): not the real library. A server object whose fields
 * are kept as text; a field never set reads as empty, 0, false or null.
 */
package com.sciforma.psnext.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class DataObject {
    static final String DATE_FORMAT = "yyyy-MM-dd";

    final Map<String, String> fields = new HashMap<String, String>();

    /** Reads "Field=Value" items, as the server's data file gives them. */
    void setFields(String[] items, int from) {
        for (int idx = from; idx < items.length; idx++) {
            int equals = items[idx].indexOf('=');
            fields.put(items[idx].substring(0, equals).trim(), items[idx].substring(equals + 1).trim());
        }
    }

    public String getStringField(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public int getIntField(String name) throws DataFormatException {
        try {
            return getStringField(name).isEmpty() ? 0 : Integer.parseInt(getStringField(name));
        } catch (NumberFormatException e) {
            throw new DataFormatException(name + " is not an integer", e);
        }
    }

    public double getDoubleField(String name) throws DataFormatException {
        try {
            return getStringField(name).isEmpty() ? 0 : Double.parseDouble(getStringField(name));
        } catch (NumberFormatException e) {
            throw new DataFormatException(name + " is not a number", e);
        }
    }

    public boolean getBooleanField(String name) {
        return Boolean.parseBoolean(getStringField(name));
    }

    public Date getDateField(String name) throws DataFormatException {
        try {
            return getStringField(name).isEmpty() ? null : new SimpleDateFormat(DATE_FORMAT).parse(getStringField(name));
        } catch (ParseException e) {
            throw new DataFormatException(name + " is not a date " + DATE_FORMAT, e);
        }
    }
}
