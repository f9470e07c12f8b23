/*
 * Stand-in for the psconnect library (stubs/): not the real library. Chooses organizations.
 */
package fr.sciforma.psconnect.manager.filter;

import com.sciforma.psnext.api.Organization;

public interface OrganizationFilter {
    boolean accept(Organization organization);
}
