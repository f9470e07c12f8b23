/*
 * Stand-in for the PSNext client API (stubs/): not the real library. A field with its pick list.
 */
package com.sciforma.psnext.api;

import java.util.List;

public class FieldDefinition {
    private final String name;
    private final List<String> pickList;

    FieldDefinition(String name, List<String> pickList) {
        this.name = name;
        this.pickList = pickList;
    }

    public String getName() {
        return name;
    }

    public List<String> getFlatPickList() {
        return pickList;
    }
}
