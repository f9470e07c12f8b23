/*
 * Checks that archive and getInstanceFromString round-trip a ProjectDTO. A null PMO comes back as
 * an empty string, and empty strings stay empty. Set dates survive at day precision, an unset date
 * stays null, and the never-set sharepoint category reads as "NONE".
 */
package schneider.mstt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class ProjectDTOTest {

    @Test
    public void archiveIsReadBackWithEveryFieldEqualEmptyAndNullFieldsIncluded() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        ProjectDTO project = new ProjectDTO();
        project.setBuRanking(3);
        project.setProjectID("P-9");
        project.setInternalID("99");
        project.setLocalFlag("true");
        project.setManager1("Alice Martin");
        project.setName("A name");
        project.setOwningOrga("Group.Energy");
        project.setPmo(null);
        project.setProgramCode("");
        project.setStatus("Active");
        project.setType("");
        project.setOcpProcess("OCP");
        project.setSolutionCode("");
        project.setOwningOrgaCode("EN");
        project.setPmSesaCode("");
        project.setPmoSesaCode("SESA1");
        project.setOpenDate(format.parse("2016-01-04"));
        project.setCloseDate(format.parse("2016-12-15"));

        ProjectDTO copy = ProjectDTO.getInstanceFromString(project.archive());

        // Comparing the two archives checks every field at once; the asserts below pin the
        // null-to-empty and default cases.
        assertEquals(project.archive(), copy.archive());
        assertEquals(3, copy.getBuRanking());
        assertEquals("P-9", copy.getProjectID());
        // PMO was set to null, yet it reads back as "".
        assertEquals("", copy.getPmo());
        assertEquals("", copy.getProgramCode());
        assertEquals("", copy.getType());
        assertEquals("", copy.getSolutionCode());
        assertEquals("", copy.getPmSesaCode());
        assertEquals("SESA1", copy.getPmoSesaCode());
        assertEquals(format.parse("2016-01-04"), copy.getOpenDate());
        assertEquals(format.parse("2016-12-15"), copy.getCloseDate());
        assertNull(copy.getSelectDate());
        // Never set on the source object, yet it reads "NONE" after the round trip.
        assertEquals("NONE", copy.getSharepointCategory());
    }
}
