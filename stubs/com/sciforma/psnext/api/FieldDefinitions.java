/*
 * Stand-in for the PSNext client API (stubs/): not the real library. The server's field definitions.
 */
package com.sciforma.psnext.api;

import java.util.ArrayList;
import java.util.List;

public class FieldDefinitions {
    final List<FieldDefinition> fieldList = new ArrayList<FieldDefinition>();

    /** The stand-in keeps one list of field definitions, whatever the object type and kind asked. */
    public List<FieldDefinition> getFieldList(int objectType, int kind) {
        return fieldList;
    }
}
