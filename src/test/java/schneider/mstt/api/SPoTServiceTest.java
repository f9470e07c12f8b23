/*
 * Drives the SPoT service over HTTP through Hessian proxies from an embedded web app. It also
 * subclasses the servlet directly to test session handling in the base class. The direct tests
 * override mkSession to slow it down or to hand out a chosen session first. They then check that
 * concurrent first calls share one session, and that a day-old session or one that fails to resume
 * is replaced.
 */
package schneider.mstt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sciforma.psnext.api.PSException;
import com.sciforma.psnext.api.Session;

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
        // Formats only the year, month and day, so the time of day of the parsed date cannot
        // affect the check.
        assertEquals("20161215", String.format("%tY%<tm%<td", project.getCloseDate()));
    }

    @Test
    public void managerWhoIsNoUserGivesAnEmptySesaCode() throws Exception {
        ProjectDTO project = ProjectDTO.getInstanceFromString(service.getProject("P-002"));
        assertEquals("Carla Nobody", project.getManager1());
        // P-002's manager matches no user, so the SESA code is empty rather than an error.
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
            // "Status" has no '=', so the call fails before any project is read.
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
        // The temporary folder comes first on the web app's classpath, so its
        // psconnect.properties, with an unreachable url, is read. The ";" separates it from
        // target/classes.
        WebApp unreachable = new WebApp(folder + File.separator + ";");
        try {
            assertFalse(unreachable.proxy(ISPoTService.class, "/SPoTService").serverIsOnline());
        } finally {
            unreachable.stop();
        }
    }

    /** The servlet outside the container; a new session takes 200 ms, the first may be given. */
    private static SPoTService servletGivingFirst(final Session firstSession) throws Exception {
        // Each new session is delayed 200 ms, so concurrent callers overlap. The given first
        // session is returned once and then cleared; later calls build real sessions.
        SPoTService servlet = new SPoTService() {
            private Session first = firstSession;

            @Override
            protected Session mkSession() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                Session session = first != null ? first : super.mkSession();
                first = null;
                return session;
            }
        };
        // Called by hand because no container initialises this servlet.
        servlet.init();
        return servlet;
    }

    @Test
    public void concurrentFirstCallsShareOneSession() throws Exception {
        final SPoTService servlet = servletGivingFirst(null);
        // Both threads enter getSession while the first session is still being built. The
        // assertSame then shows only one was handed out.
        Callable<Session> call = () -> servlet.getSession(false);
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            Future<Session> one = pool.submit(call);
            Future<Session> two = pool.submit(call);
            assertSame(one.get(), two.get());
        } finally {
            pool.shutdown();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sessionOfOneDayIsRebuilt() throws Exception {
        SPoTService servlet = servletGivingFirst(null);
        Session old = servlet.getSession(false);
        // The private sessDate map in the base class holds each session's creation date.
        Field sessDate = AbstractPSConnectServlet.class.getDeclaredField("sessDate");
        sessDate.setAccessible(true);
        Date created = ((Map<Session, Date>) sessDate.get(servlet)).get(old);
        // Moves that Date back by 86 400 000 ms (24 hours) in place, so the session now counts as
        // a day old and the next call must build another.
        created.setTime(created.getTime() - 86400000L);
        assertNotSame(old, servlet.getSession(false));
    }

    @Test
    public void sessionThatFailsToResumeIsRebuilt() throws Exception {
        // Claims to be logged in, but resume always throws. It is handed out as the first session;
        // the next call gets a different one, per the assertion.
        Session broken = new Session("broken") {
            @Override
            public void resume() throws PSException {
                throw new PSException("Server error");
            }

            @Override
            public boolean isLoggedIn() {
                return true;
            }
        };
        SPoTService servlet = servletGivingFirst(broken);
        assertSame(broken, servlet.getSession(false));
        assertNotSame(broken, servlet.getSession(false));
    }
}
