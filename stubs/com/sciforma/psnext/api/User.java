/*
 * Stand-in for the PSNext client API (stubs/): not the real library. A user of the server.
 */
package com.sciforma.psnext.api;

public class User extends DataObject {
}
