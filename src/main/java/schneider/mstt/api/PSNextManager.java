/*
 * Serves lookups against one PSNext session. Portfolio folders are loaded when the object is
 * built, into a table keyed by dotted name. Projects, users and the Status pick list are loaded on
 * first use and then reused. Organizations are found through an OrganizationManager that is
 * created once, or by walking the organization tree. Every lookup is a linear scan, and most
 * failures are logged and turned into null, false, an empty list or the root folder name.
 */
package schneider.mstt.api;

import com.sciforma.psnext.api.DataFormatException;
import com.sciforma.psnext.api.FieldDefinition;
import com.sciforma.psnext.api.FieldDefinitions;
import com.sciforma.psnext.api.Organization;
import com.sciforma.psnext.api.PSException;
import com.sciforma.psnext.api.PortfolioFolder;
import com.sciforma.psnext.api.Project;
import com.sciforma.psnext.api.Session;
import com.sciforma.psnext.api.User;

import fr.sciforma.psconnect.manager.OrganizationManager;
import fr.sciforma.psconnect.manager.OrganizationManagerImpl;
import fr.sciforma.psconnect.manager.filter.OrganizationFilter;
import fr.sciforma.psconnect.service.exception.BusinessException;
import fr.sciforma.psconnect.service.exception.TechnicalException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * Gestion des fonction lie a la connection au manager PSNext
 *
 * Wraps one PSNext session and caches projects, users, status values, portfolio folders and
 * the organization manager for it; the caches are never refreshed.
 **/
public class PSNextManager {
    private static final Logger LOG = Logger.getLogger(PSNextManager.class);
    private transient List<Project> projectList;
    private transient List<String> projStatusList;
    private transient List<User> userList;
    private final transient Session session;
    private static final String UNCHECKED = "unchecked";
    private transient OrganizationManager orgaManager;
    /**
     * The root folder is keyed by its Name, and each descendant by its getParent value joined to
     * its Name with a dot.
     */
    private transient Hashtable<String, PortfolioFolder> folderList;
    /**
     * Stays "" until the root folder is read, and is the fallback result of
     * getPortfolioFolderName.
     */
    private String portfolioFolderRootName;

    /**
     * A PSException while loading folders is only logged, so the manager is still usable with the
     * folders stored before the failure.
     */
    public PSNextManager(Session session) {
        folderList = new Hashtable<>();
        portfolioFolderRootName = "";
        this.session = session;
        try {
            LOG.debug("Get Porfolio Folders ...");
            getPortfolioFolders();
        } catch (PSException e) {
            LOG.error("Could not retrieve Portfolio Folders : " + e.getMessage());
        }
    }


    /**
     * Public and callable again; repeated loading overwrites entries that have the same key in the
     * Hashtable.
     */
    public void getPortfolioFolders() throws PSException {
        PortfolioFolder rootFolder = (PortfolioFolder) session.getSystemData(10);
        portfolioFolderRootName = rootFolder.getStringField("Name");
        LOG.debug("ROOT Portfolio Folder = " + portfolioFolderRootName);
        folderList.put(rootFolder.getStringField("Name"), rootFolder);
        List<PortfolioFolder> childFolders = rootFolder.getChildren();
        // With no children, only the root is stored.
        if (childFolders == null) {
            return;
        }
        for (PortfolioFolder folder : childFolders) {
            LOG.debug("Child Portfolio Folder = " + folder.getParent() + "." + folder.getStringField("Name"));
            folderList.put(folder.getParent() + "." + folder.getStringField("Name"), folder);
            this.getPortfolioFolders(folder);
        }
    }

    /**
     * Adds every descendant depth-first; an empty or null child list ends that branch.
     */
    private void getPortfolioFolders(PortfolioFolder folder) throws PSException, NullPointerException {
        List<PortfolioFolder> childFolders = folder.getChildren();
        if (childFolders == null || childFolders.isEmpty()) {
            return;
        }
        for (PortfolioFolder node : childFolders) {
            LOG.debug("Child Portfolio Folder = " + node.getParent() + "." + node.getStringField("Name"));
            folderList.put(node.getParent() + "." + node.getStringField("Name"), node);
            this.getPortfolioFolders(node);
        }
    }


    /**
     * Scans all stored folders and returns the first whose field equals value, or null. Hashtable
     * order is unspecified, so when several folders match, which one is returned is not defined.
     * value must not be null.
     */
    public PortfolioFolder getPortfolioFolder(String value, String fieldName) throws PSException {
        LOG.debug("Get PortfolioFolder where " + fieldName + " = " + value + " (" + new Date() + ")");

        Enumeration<PortfolioFolder> enumFolderList = folderList.elements();
        while (enumFolderList.hasMoreElements()) {
            PortfolioFolder portfolioFolder = enumFolderList.nextElement();

            if (value.equals(portfolioFolder.getStringField(fieldName))) {
                LOG.debug("Returning result at " + new Date() + ")");
                return portfolioFolder;
            }
        }

        return null;
    }

    /**
     * When no folder matches, getPortfolioFolder returns null, and the caught NullPointerException
     * yields the root name; a PSException does the same.
     */
    public String getPortfolioFolderName(String value, String fieldName) {
        try {

            PortfolioFolder portfolioFolder = this.getPortfolioFolder(value, fieldName);
            return portfolioFolder.getParent() + "." + portfolioFolder.getStringField("Name");

        } catch (NullPointerException e) {
            return portfolioFolderRootName;
        } catch (PSException e) {
            return portfolioFolderRootName;
        }
    }


    /**
     * The first call loads the project list. If that fails, the error is logged and the list stays
     * null, so the next call tries again. The method returns the first project whose ID equals
     * projectId, skips projects whose ID cannot be read, and returns null when none matches.
     */
    public Project getProjectById(String projectId) {
        Project proj = null;

        if (this.projectList == null) {
            try {
                this.projectList = this.session.getProjectList(1, 0);
            } catch (Exception e) {
                LOG.error(e);
            }
        }

        if (this.projectList != null) {
            for (Project currentProject : this.projectList) {
                try {
                    String projectID = currentProject.getStringField("ID");

                    if (projectID.equals(projectId)) {
                        proj = currentProject;
                        break;
                    }
                } catch (Exception e) {
                }

            }
        }

        return proj;
    }

    /**
     * Matches users by Name, ignoring case, loading the list lazily as getProjectById does. A null
     * userName throws inside each iteration's catch, so the result is null.
     */
    public User getUserByName(String userName) {
        User user = null;

        if (this.userList == null) {
            try {
                this.userList = this.session.getUserList();
            } catch (Exception e) {
                LOG.error(e);
            }
        }

        if (this.userList != null) {
            for (User currentUser : this.userList) {
                try {
                    String name = currentUser.getStringField("Name");

                    if (userName.equalsIgnoreCase(name)) {
                        user = currentUser;
                        break;
                    }
                } catch (Exception e) {
                }

            }
        }
        return user;
    }

    /***************************************************************************************************
     * ****The method returns the pick list values of the project Status field on SPoT
     ***************************************************************************************************/
    public List<String> getMSTTProjectStatusList() {

        if (this.projStatusList == null) {

            // The list is created before loading, so after a failure an empty or partial list
            // stays cached and loading is never retried.
            this.projStatusList = new ArrayList<String>();
            try {
                FieldDefinitions fieldDef = (FieldDefinitions) this.session.getSystemData(1);

                List<FieldDefinition> fieldDefList = fieldDef.getFieldList(1, 10);

                for (FieldDefinition myFieldDefinition : fieldDefList) {
                    // Pick values of every definition named "Status" are appended, so duplicate
                    // definitions add duplicate values.
                    if ("Status".equals(myFieldDefinition.getName())) {
                        List<String> list = myFieldDefinition.getFlatPickList();
                        for (String str : list) {
                            this.projStatusList.add(str);
                        }
                    }
                }

            } catch (Exception e) {
                LOG.error(e);
            }
        }

        return this.projStatusList;
    }

    /***************************************************************************************************
     * ****This method verifies that the organization exist in Sciforma
     *  *****************************************************************
     ***************************************************************************************************/
    public boolean orgaExist(String orgaToFind)   {
        boolean result = false;
        try {
            Organization	orga = (Organization) this.session.getSystemData(4);
            // Searches the organization tree from the root returned by getSystemData; a
            // PSException is logged and gives false.
            result = find(orgaToFind, orga, null);
        } catch (PSException e){
            LOG.error(e);
        }
        return result;
    }

    /**
     * Compares orgaToFind with dotted qualified names built on the way down, and stops at the
     * first match. Example: root "A", child "B" and grandchild "C" give "A", "A.B" and "A.B.C",
     * and only an exact, case-sensitive match counts.
     */
    private static boolean  find(String orgaToFind, Organization  orga, String parentName) throws DataFormatException, PSException{
        boolean	result = false;

        String orgaName		= orga.getStringField("Name");
        String prefix		= parentName;

        if(parentName == null)
        prefix = "";

        if( !"".equals(prefix))
        orgaName = String.format("%s.%s" , prefix, orgaName );

        if (orgaToFind.equals(orgaName) )
        result = true;

        if (!result) {

            ArrayList<Organization> list = orga.getChildren();

            for (Organization org : list){

                result = find(orgaToFind, org, orgaName);
                if(result)
                break ;
            }
        }

        return result;
    }

    @SuppressWarnings(UNCHECKED)
    private OrganizationManager getOrganizationManager() throws TechnicalException, BusinessException{
        // Created once on first use and reused for every organization lookup.
        if (this.orgaManager == null) {
            this.orgaManager = new OrganizationManagerImpl(this.session);
        }
        return this.orgaManager;
    }

    @SuppressWarnings(UNCHECKED)
    public Organization getOrgaByName(String name) throws TechnicalException, BusinessException {
        return(Organization) getOrganizationManager().findOrganizationByQName(name);
    }

    @SuppressWarnings(UNCHECKED)
    public List<Organization> findOrganizationByCriteria(OrganizationFilter criteria) throws  TechnicalException, BusinessException {
        return getOrganizationManager().findOrganizationByCriteria(criteria);
    }

    /**
     * Passes this manager so that the conversion reuses its cached users and organization manager.
     */
    public ProjectDTO spotProjectToProjectDTO(Project pSNextProj) throws DataFormatException, TechnicalException, PSException, BusinessException {
        return PSNextConvert.getInstance().spotProjectToProjectDTO(pSNextProj, this);
    }
}
