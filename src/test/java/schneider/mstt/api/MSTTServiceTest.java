/*
 * Drives the MSTT service over HTTP through Hessian proxies, from one embedded web app started
 * once per class. Each test takes a SPoT project's archive and renames it to its own M- ID, so
 * tests write different projects. Outcomes are read from the CommObjectDTO flag and message, or by
 * reading fields back with the SPoT service, which works on the same server data. The publish
 * queue sits in the one servlet, so the publish test only checks that its own ID is named.
 */
package schneider.mstt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import schneider.mstt.api.exceptions.MSTTSynchroException;

/**
 * The MSTT service as a Hessian client sees it, fed with the SPoT service's archive strings; both
 * services share the stand-in server, so the SPoT service also reads back what was written.
 */
public class MSTTServiceTest {
    private static WebApp webApp;
    private static ISPoTService spot;
    private static IMSTTService mstt;

    @BeforeClass
    public static void start() throws Exception {
        // An empty prefix puts no folder in front of target/classes, so the default
        // psconnect.properties is used.
        webApp = new WebApp("");
        spot = webApp.proxy(ISPoTService.class, "/SPoTService");
        mstt = webApp.proxy(IMSTTService.class, "/MSTTService");
    }

    @AfterClass
    public static void stop() throws Exception {
        webApp.stop();
    }

    /** The SPoT project's archive, under another ID and, when given, another owning organization. */
    private static String archive(String spotID, String projectID, String owningOrga) throws Exception {
        // Round-trips through ProjectDTO so that only the ID, and optionally the organization,
        // change. Every other field, including the status, is the SPoT project's.
        ProjectDTO project = ProjectDTO.getInstanceFromString(spot.getProject(spotID));
        project.setProjectID(projectID);
        if (owningOrga != null) {
            project.setOwningOrga(owningOrga);
        }
        return project.archive();
    }

    @Test
    public void createdProjectHasTheMsttFieldsAndIsAmongTheExistingProjects() throws Exception {
        CommObjectDTO result = mstt.createProject(archive("P-001", "M-001", null), "false", true);
        assertTrue(result.getMessage(), result.isDone());
        assertTrue(result.getMessage(), result.getMessage().contains("created"));
        assertTrue(mstt.getAlreadyExistingProjects().contains("M-001"));
        // Expected values trace from P-001: local flag "true" gives "Local", and orga code EN-GRID
        // gives that portfolio folder. Internal ID 1001, ranking 2 and close date come straight
        // from the archive.
        assertEquals(Collections.singletonList("1001;Local;2;All Portfolios.Energy.Grid;EN-GRID;2016-12-15;Bruno Keller"),
                spot.getProjectInfos("ID=M-001", "SPoT Internal ID,Scope,BU Ranking,Portfolio Folder,SPot Organization Code,Close,PMO 1"));
    }

    @Test
    public void statusOutsideThePickListOrUnknownOrganizationIsRefusedUnlessOverridden() throws Exception {
        // P-003's status "Draft" is not in the status pick list (Proposed, Active, On Hold,
        // Closed), so nothing is created.
        CommObjectDTO result = mstt.createProject(archive("P-003", "M-003", null), "false", false);
        assertFalse(result.isDone());
        assertTrue(result.getMessage(), result.getMessage().contains("Draft"));
        assertFalse(mstt.getAlreadyExistingProjects().contains("M-003"));
        // updateProject never overrides. P-001's status Active passes, so the refusal comes from
        // the unknown organization, and the message names it.
        result = mstt.updateProject(archive("P-001", "M-013", "Group.Nowhere"), false);
        assertFalse(result.isDone());
        assertTrue(result.getMessage(), result.getMessage().contains("Group.Nowhere"));

        // Override "true" skips both checks: Draft is stored, and Scope is Global because P-003 is
        // not local.
        assertTrue(mstt.createProject(archive("P-003", "M-003", null), "true", false).isDone());
        assertEquals(Collections.singletonList("Draft;Global"), spot.getProjectInfos("ID=M-003", "Status,Scope"));
    }

    @Test
    public void existingProjectIsLeftAloneWhenCreateOnlyAndUpdatedOtherwise() throws Exception {
        // The first write gives M-030 P-001's name. The createOnly retry with P-002 is refused and
        // leaves that name; the retry without createOnly then updates it to P-002's name.
        mstt.createProject(archive("P-001", "M-030", null), "false", true);
        CommObjectDTO result = mstt.createProject(archive("P-002", "M-030", null), "false", true);
        assertFalse(result.isDone());
        assertTrue(result.getMessage(), result.getMessage().contains("exists"));
        assertEquals(Collections.singletonList("Grid Controller"), spot.getProjectInfos("ID=M-030", "Name"));

        result = mstt.createProject(archive("P-002", "M-030", null), "false", false);
        assertTrue(result.getMessage(), result.getMessage().contains("updated"));
        assertEquals(Collections.singletonList("Drive Retrofit"), spot.getProjectInfos("ID=M-030", "Name"));
    }

    @Test
    public void missingProjectIsNotFoundWhenUpdateOnlyAndCreatedOtherwise() throws Exception {
        // updateOnly=true forbids creation, so the missing M-002 is reported not found and is not
        // created.
        CommObjectDTO result = mstt.updateProject(archive("P-002", "M-002", null), true);
        assertFalse(result.isDone());
        assertTrue(result.getMessage(), result.getMessage().contains("not found"));
        assertFalse(mstt.getAlreadyExistingProjects().contains("M-002"));

        result = mstt.updateProject(archive("P-002", "M-002", null), false);
        assertTrue(result.getMessage(), result.getMessage().contains("created"));
        assertTrue(mstt.getAlreadyExistingProjects().contains("M-002"));
    }

    @Test
    public void unreadableProjectEndsInMSTTSynchroException() throws Exception {
        try {
            // The override value has no effect: parsing fails before any check.
            mstt.createProject("not an archive", "true", false);
            fail();
        } catch (MSTTSynchroException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot read the project"));
        }
    }

    @Test
    public void publishNamesTheProjectsWrittenSinceTheLastPublish() throws Exception {
        mstt.updateProject(archive("P-001", "M-020", null), false);
        CommObjectDTO result = mstt.publishProjects();
        assertTrue(result.getMessage(), result.isDone() && result.getMessage().contains("M-020"));
        // The first publish emptied the queue, so the second reports nothing to publish.
        assertEquals("No project to publish", mstt.publishProjects().getMessage());
    }

    @Test
    public void excludedListIsKeptForEachServiceOfTheVolume() throws Exception {
        // One list stored under two services; a service never set reads as empty.
        mstt.setExcludedProjects(Arrays.asList("P-001", "P-002"), Arrays.asList("SPoT", "MSTT"));
        assertEquals(Arrays.asList("P-001", "P-002"), mstt.getExcludedProjects("SPoT"));
        assertEquals(Arrays.asList("P-001", "P-002"), mstt.getExcludedProjects("MSTT"));
        assertTrue(mstt.getExcludedProjects("Other").isEmpty());
        assertTrue(mstt.serverIsOnline());
    }
}
