/*
 * Stand-in for the PSNext client API (stubs/): not the real library. A project of the server: its
 * fields are written while it is open for writing, and a new one joins the server's list when saved.
 */
package com.sciforma.psnext.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Project extends DataObject {
    private final List<Project> serverProjects;
    private boolean writable;

    Project(List<Project> serverProjects) {
        this.serverProjects = serverProjects;
    }

    public void open(boolean readOnly) {
        writable = !readOnly;
    }

    public void close() {
        writable = false;
    }

    public void setStringField(String name, String value) throws PSException {
        checkWritable();
        fields.put(name, value == null ? "" : value);
    }

    public void setIntField(String name, int value) throws PSException {
        setStringField(name, String.valueOf(value));
    }

    public void setDateField(String name, Date value) throws PSException {
        setStringField(name, value == null ? "" : new SimpleDateFormat(DATE_FORMAT).format(value));
    }

    public void save() throws PSException {
        checkWritable();
        if (!serverProjects.contains(this)) {
            serverProjects.add(this);
        }
    }

    private void checkWritable() throws PSException {
        if (!writable) {
            throw new PSException("Project " + getStringField("ID") + " is not open for writing");
        }
    }

    public void publish() throws PSException {
        if (!serverProjects.contains(this)) {
            throw new PSException("Project " + getStringField("ID") + " was never saved");
        }
    }
}
