/*
 * Calls PSNextManager directly, with no web app, through one session logged in once per class. The
 * login uses the url, login and password read from /psconnect.properties. The tests pin the lookup
 * rules: organizations by full dotted path, portfolio folder by code with a root fallback, users
 * by name ignoring case, the status pick list, and filtering over the whole organization tree.
 */
package schneider.mstt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sciforma.psnext.api.Organization;
import com.sciforma.psnext.api.Session;

import fr.sciforma.psconnect.manager.filter.OrganizationFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import schneider.mstt.api.utils.Common;

/**
 * PSNextManager's rules against the stand-in server's data in stubs/psnext-data.txt.
 */
public class PSNextManagerTest {
    private static PSNextManager manager;

    @BeforeClass
    public static void login() throws Exception {
        Properties properties = Common.readProperties("/psconnect.properties");
        Session session = new Session(properties.getProperty("url"));
        session.login(properties.getProperty("login"), properties.getProperty("password").toCharArray());
        manager = new PSNextManager(session);
    }

    @Test
    public void organizationsAreFoundByTheirDottedName() throws Exception {
        // A name is the full dotted path from the root. Skipping a level ("Group.Grid") or naming
        // a child alone ("Energy") finds nothing.
        assertEquals("EN-GRID", manager.getOrgaByName("Group.Energy.Grid").getStringField("Organization Code"));
        assertNull(manager.getOrgaByName("Group.Grid"));
        assertTrue(manager.orgaExist("Group"));
        assertTrue(manager.orgaExist("Group.Energy.Grid"));
        assertFalse(manager.orgaExist("Energy"));
    }

    @Test
    public void portfolioFolderNameFallsBackToTheRootFolder() {
        assertEquals("All Portfolios.Energy.Grid", manager.getPortfolioFolderName("EN-GRID", SpotFeildsConst.ORGA_CODE));
        // An unknown code falls back to the root folder rather than null.
        assertEquals("All Portfolios", manager.getPortfolioFolderName("XX", SpotFeildsConst.ORGA_CODE));
    }

    @Test
    public void userNameIsMatchedIgnoringCase() {
        // "ALICE martin" still matches, so the comparison ignores case; an unknown name gives
        // null.
        assertEquals("SESA10001", manager.getUserByName("ALICE martin").getStringField(SpotFeildsConst.SESA_CODE));
        assertNull(manager.getUserByName("Carla Nobody"));
    }

    @Test
    public void statusListIsTheStatusPickList() {
        assertEquals(Arrays.asList("Proposed", "Active", "On Hold", "Closed"), manager.getMSTTProjectStatusList());
    }

    @Test
    public void organizationsAreFoundByCriteriaAcrossTheTree() throws Exception {
        // The filter is tried on every organization, not only the top level. Grid, a child of
        // Energy, is found, and the expected order has Energy before Grid.
        List<Organization> found = manager.findOrganizationByCriteria(new OrganizationFilter() {
            public boolean accept(Organization organization) {
                return organization.getStringField("Organization Code").startsWith("EN");
            }
        });
        List<String> names = new ArrayList<String>();
        for (Organization organization : found) {
            names.add(organization.getStringField("Name"));
        }
        assertEquals(Arrays.asList("Energy", "Grid"), names);
    }
}
