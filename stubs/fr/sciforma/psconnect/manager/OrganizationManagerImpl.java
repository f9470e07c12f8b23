/*
 * Stand-in for the psconnect library (stubs/): not the real library. Walks the session's organization tree.
 */
package fr.sciforma.psconnect.manager;

import com.sciforma.psnext.api.Organization;
import com.sciforma.psnext.api.PSException;
import com.sciforma.psnext.api.Session;

import fr.sciforma.psconnect.manager.filter.OrganizationFilter;
import fr.sciforma.psconnect.service.exception.TechnicalException;

import java.util.ArrayList;
import java.util.List;

public class OrganizationManagerImpl implements OrganizationManager {
    private final Session session;

    public OrganizationManagerImpl(Session session) {
        this.session = session;
    }

    private Organization getRoot() {
        try {
            return (Organization) session.getSystemData(4);
        } catch (PSException e) {
            throw new TechnicalException(e, e.getMessage());
        }
    }

    public Organization findOrganizationByQName(String qualifiedName) {
        String[] names = qualifiedName.split("\\.");
        Organization found = getRoot();
        if (!names[0].equals(found.getStringField("Name"))) {
            return null;
        }
        for (int idx = 1; idx < names.length && found != null; idx++) {
            Organization parent = found;
            found = null;
            for (Organization child : parent.getChildren()) {
                if (names[idx].equals(child.getStringField("Name"))) {
                    found = child;
                }
            }
        }
        return found;
    }

    public List<Organization> findOrganizationByCriteria(OrganizationFilter filter) {
        List<Organization> result = new ArrayList<Organization>();
        collect(getRoot(), filter, result);
        return result;
    }

    private static void collect(Organization organization, OrganizationFilter filter, List<Organization> result) {
        if (filter.accept(organization)) {
            result.add(organization);
        }
        for (Organization child : organization.getChildren()) {
            collect(child, filter, result);
        }
    }
}
