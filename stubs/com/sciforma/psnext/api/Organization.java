/*
 * Stand-in for the PSNext client API (stubs/): not the real library. An organization of the server.
 */
package com.sciforma.psnext.api;

public class Organization extends TreeNode<Organization> {
    Organization(String dottedName) {
        super(dottedName);
    }
}
