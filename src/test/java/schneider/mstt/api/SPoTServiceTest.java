package schneider.mstt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import schneider.mstt.api.exceptions.MSTTSynchroException;

/**
 * The SPoT service as a Hessian client sees it, over the stand-in server's data.
 */
public class SPoTServiceTest {
    private static WebApp webApp;
    private static ISPoTService service;

    @BeforeClass
    public static void start() throws Exception {
        webApp = new WebApp("");
        service = webApp.proxy(ISPoTService.class, "/SPoTService");
    }

    @AfterClass
    public static void stop() throws Exception {
        webApp.stop();
    }

    @Test
    public void projectListGivesTheIdOfEveryProject() throws Exception {
        assertEquals(Arrays.asList("P-001", "P-002", "P-003"), service.getProjectList());
    }

    @Test
    public void projectIsHandedOnAsTheArchiveOfItsProjectDTO() throws Exception {
        ProjectDTO project = ProjectDTO.getInstanceFromString(service.getProject("P-001"));
        assertEquals("Grid Controller", project.getName());
        assertEquals("1001", project.getInternalID());
        assertEquals(2, project.getBuRanking());
        assertEquals("true", project.getLocalFlag());
        assertEquals("EN-GRID", project.getOwningOrgaCode());
        assertEquals("SESA10001", project.getPmSesaCode());
        assertEquals("SESA10002", project.getPmoSesaCode());
        assertEquals("20161215", String.format("%tY%<tm%<td", project.getCloseDate()));
    }

    @Test
    public void managerWhoIsNoUserGivesAnEmptySesaCode() throws Exception {
        ProjectDTO project = ProjectDTO.getInstanceFromString(service.getProject("P-002"));
        assertEquals("Carla Nobody", project.getManager1());
        assertEquals("", project.getPmSesaCode());
        assertEquals("SESA10001", project.getPmoSesaCode());
    }

    @Test
    public void unknownProjectOrConditionWithoutEqualsEndInMSTTSynchroException() throws Exception {
        try {
            service.getProject("P-404");
            fail();
        } catch (MSTTSynchroException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("P-404"));
        }
        try {
            service.getProjectInfos("Status", "ID");
            fail();
        } catch (MSTTSynchroException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Field=Value"));
        }
    }

    @Test
    public void projectInfosGiveTheFieldsOfTheMatchingProjects() throws Exception {
        assertEquals(Collections.singletonList("P-001;Grid Controller;Active"),
                service.getProjectInfos("Status=Active", "ID, Name,Status"));
        assertEquals(Arrays.asList("P-001", "P-002", "P-003"), service.getProjectInfos("", "ID"));
    }

    @Test
    public void serverIsOnlineOnlyWhenItsUrlCanBeReached() throws Exception {
        assertTrue(service.serverIsOnline());

        Path folder = Files.createTempDirectory("unreachable");
        Files.write(folder.resolve("psconnect.properties"),
                Arrays.asList("url=no/such/server.txt", "login=admin", "password=admin"));
        WebApp unreachable = new WebApp(folder + File.separator + ";");
        try {
            assertFalse(unreachable.proxy(ISPoTService.class, "/SPoTService").serverIsOnline());
        } finally {
            unreachable.stop();
        }
    }
}
