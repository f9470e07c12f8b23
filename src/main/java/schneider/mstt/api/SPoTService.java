package schneider.mstt.api;

import com.sciforma.psnext.api.PSException;
import com.sciforma.psnext.api.Project;

import fr.sciforma.psconnect.service.exception.BusinessException;
import fr.sciforma.psconnect.service.exception.TechnicalException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;

import schneider.mstt.api.exceptions.MSTTSynchroException;

/**
 * Publishes ISPoTService: reads the projects of the SPoT referential.
 */
public class SPoTService extends AbstractPSConnectServlet implements ISPoTService {
	private static final long serialVersionUID = 6201987362314458811L;

	@Override
	public void init() throws ServletException {
		super.init();
		LOG.info(Constants.APP_INFO);
	}

	/**
	 * myWhere is a condition "Field=Value", empty for every project; myFields a comma-separated list
	 * of field names. One entry per matching project: its values of myFields joined by ";".
	 */
	public List<String> getProjectInfos(String myWhere, String myFields) throws MSTTSynchroException {
		// With limit 2, "Field=a=b" gives "Field" and "a=b", so the value may hold '='. An empty
		// condition gives one element, hence the isEmpty tests before condition[1] is read.
		String[] condition = myWhere.split("=", 2);
		if (!myWhere.isEmpty() && condition.length < 2) {
			throw new MSTTSynchroException("The condition <" + myWhere + "> is not of the form Field=Value");
		}
		List<String> infos = new ArrayList<String>();
		try {
			for (Project project : getSession(false).getProjectList(1, 0)) {
				// Both sides are trimmed, so "Status = Active" matches; the value is compared
				// case-sensitively.
				if (myWhere.isEmpty() || condition[1].trim().equals(project.getStringField(condition[0].trim()))) {
					List<String> values = new ArrayList<String>();
					for (String field : myFields.split(",")) {
						values.add(project.getStringField(field.trim()));
					}
					// A value that holds ';' cannot be told apart from the separator.
					infos.add(String.join(";", values));
				}
			}
		} catch (PSException e) {
			throw new MSTTSynchroException("Cannot read the project list : " + e.getMessage(), e);
		}
		return infos;
	}

	/**
	 * The project converted to a ProjectDTO, as its archive string.
	 */
	public String getProject(String projectID) throws MSTTSynchroException {
		getSession(false);
		Project project = getPSNextManager().getProjectById(projectID);
		// A missing project is thrown as an exception, not returned as a refusal.
		if (project == null) {
			throw new MSTTSynchroException("Project " + projectID + " not found in SPoT");
		}
		try {
			return getPSNextManager().spotProjectToProjectDTO(project).archive();
		} catch (PSException | TechnicalException | BusinessException e) {
			throw new MSTTSynchroException("Cannot convert project " + projectID + " : " + e.getMessage(), e);
		}
	}

	public List<String> getProjectList() throws MSTTSynchroException {
		return getProjectIds();
	}
}
