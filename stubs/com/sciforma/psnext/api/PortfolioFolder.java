/*
 * Stand-in for the PSNext client API (stubs/): not the real library. A portfolio folder of the server.
 */
package com.sciforma.psnext.api;

public class PortfolioFolder extends TreeNode<PortfolioFolder> {
    PortfolioFolder(String dottedName) {
        super(dottedName);
    }

    /** The parent's dotted name; null for the root. */
    public String getParent() {
        int dot = dottedName.lastIndexOf('.');
        return dot < 0 ? null : dottedName.substring(0, dot);
    }
}
