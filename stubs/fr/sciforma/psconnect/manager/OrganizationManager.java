/*
 * Stand-in for the psconnect library (stubs/): not the real library. Finds the server's organizations.
 */
package fr.sciforma.psconnect.manager;

import com.sciforma.psnext.api.Organization;

import fr.sciforma.psconnect.manager.filter.OrganizationFilter;
import fr.sciforma.psconnect.service.exception.BusinessException;
import fr.sciforma.psconnect.service.exception.TechnicalException;

import java.util.List;

public interface OrganizationManager {
    /** The organization of this dotted name from the root ("Root.Child"), or null when none. */
    Organization findOrganizationByQName(String qualifiedName) throws TechnicalException, BusinessException;

    /** Every organization of the tree that the filter accepts. */
    List<Organization> findOrganizationByCriteria(OrganizationFilter filter) throws TechnicalException, BusinessException;
}
