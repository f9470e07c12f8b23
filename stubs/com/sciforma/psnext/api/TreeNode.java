/*
 * Stand-in for the PSNext client API (stubs/): not the real library. A node of the organization or
 * portfolio folder tree, known by its dotted name from the root ("Root.Child").
 */
package com.sciforma.psnext.api;

import java.util.ArrayList;

public abstract class TreeNode<T extends TreeNode<T>> extends DataObject {
    final String dottedName;
    final ArrayList<T> children = new ArrayList<T>();

    TreeNode(String dottedName) {
        this.dottedName = dottedName;
        fields.put("Name", dottedName.substring(dottedName.lastIndexOf('.') + 1));
    }

    public ArrayList<T> getChildren() {
        return children;
    }
}
