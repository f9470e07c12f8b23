/*
 * Writes projects received as archive strings onto the server, then publishes them later in one
 * batch. createProject and updateProject both call writeProject, each with its own create and
 * update flags. writeProject parses the archive and checks the status and the organization unless
 * the check is overridden. It then opens the project, sets its fields, saves and closes it, and
 * queues its ID in projectsToPublish. publishProjects works through that queue in the order
 * projects were first written, and clears it only after every publish has succeeded. Both maps
 * live only in memory and are rebuilt by init, so nothing survives a reinitialised servlet.
 */
package schneider.mstt.api;

import com.sciforma.psnext.api.PSException;
import com.sciforma.psnext.api.Project;
import com.sciforma.psnext.api.Session;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.servlet.ServletException;

import schneider.mstt.api.exceptions.MSTTSynchroException;

/**
 * Publishes IMSTTService: writes SPoT projects into the MSTT referential, publishes them, and keeps
 * the lists of excluded projects of each service.
 */
public class MSTTService extends AbstractPSConnectServlet implements IMSTTService {
	private static final long serialVersionUID = -3872154921447703166L;

	/**
	 * Maps a service name to its own copy of an excluded list; an unknown service has no entry.
	 */
	private transient Map<String, List<String>> excludedProjects;
	/**
	 * Insertion-ordered set: writing the same ID twice queues it once, and publish order follows
	 * the first write.
	 */
	private transient Set<String> projectsToPublish;

	@Override
	public void init() throws ServletException {
		super.init();
		// Built here rather than at declaration, as the base servlet does with its transient maps.
		this.excludedProjects = new HashMap<String, List<String>>();
		this.projectsToPublish = new LinkedHashSet<String>();
		LOG.info(Constants.APP_INFO);
	}

	/**
	 * Creation is always allowed here; createOnly=true forbids updating an existing project. For
	 * example, an existing ID with createOnly=true is refused with "already exists", while
	 * createOnly=false updates it.
	 */
	public CommObjectDTO createProject(String xmlInfos, String overideCntl, boolean createOnly) throws MSTTSynchroException {
		return writeProject(xmlInfos, overideCntl, true, !createOnly);
	}

	/**
	 * Update is always allowed here; updateOnly=true forbids creating a missing project. The null
	 * override never equals "true", so the status and organization checks always run.
	 */
	public CommObjectDTO updateProject(String xmlActivities, boolean updateOnly) throws MSTTSynchroException {
		return writeProject(xmlActivities, null, !updateOnly, true);
	}

	/**
	 * Unless overideCntl is "true", the status must be an MSTT status and the owning organization
	 * must exist. A missing project is created when create is allowed, an existing one updated when
	 * update is allowed; the project written waits for the next publish.
	 */
	private CommObjectDTO writeProject(String archive, String overideCntl, boolean create, boolean update) throws MSTTSynchroException {
		ProjectDTO projectDTO;
		try {
			// Parse failures become MSTTSynchroException, so the client gets one exception type.
			// Failures arise before anything on the server is touched.
			projectDTO = ProjectDTO.getInstanceFromString(archive);
		} catch (ParseException | NoSuchElementException | NumberFormatException e) {
			throw new MSTTSynchroException("Cannot read the project : " + e.getMessage(), e);
		}
		String projectID = projectDTO.getProjectID();
		// The session is fetched before the manager, and it is needed below to create a missing
		// project.
		Session session = getSession(false);
		PSNextManager manager = getPSNextManager();
		// Only the exact string "true" skips the checks; null, "false" or "TRUE" all run them.
		// Refusals come back as done=false results, not exceptions, and they happen before any
		// project lookup.
		if (!"true".equals(overideCntl)) {
			if (!manager.getMSTTProjectStatusList().contains(projectDTO.getStatus())) {
				return new CommObjectDTO(false, "Project " + projectID + " : status " + projectDTO.getStatus() + " is not an MSTT status");
			}
			if (!manager.orgaExist(projectDTO.getOwningOrga())) {
				return new CommObjectDTO(false, "Project " + projectID + " : organization " + projectDTO.getOwningOrga() + " does not exist in MSTT");
			}
		}
		Project project = manager.getProjectById(projectID);
		// Decision table: an existing project needs update, and a missing one needs create.
		// Example: updateProject(archive, true) passes create=false, so a missing ID ends in "not
		// found".
		if (project != null && !update) {
			return new CommObjectDTO(false, "Project " + projectID + " already exists in MSTT");
		}
		if (project == null && !create) {
			return new CommObjectDTO(false, "Project " + projectID + " not found in MSTT");
		}
		// Remembered before project is reassigned, so the message can say created or updated.
		boolean created = project == null;
		try {
			if (created) {
				project = session.createProject(projectID);
			}
			// Opened before the setters; close runs in finally, so a PSException from any setter
			// or from save still closes the project.
			project.open(false);
			project.setStringField(MsttFeildsConst.SPOT_INTERNAL_ID, projectDTO.getInternalID());
			project.setStringField(MsttFeildsConst.PROJECT_ID, projectID);
			project.setStringField(MsttFeildsConst.NAME, projectDTO.getName());
			project.setStringField(MsttFeildsConst.PROGRAM_CODE, projectDTO.getProgramCode());
			project.setStringField(MsttFeildsConst.TYPE, projectDTO.getType());
			project.setStringField(MsttFeildsConst.STATUS, projectDTO.getStatus());
			// Only localFlag exactly "true" gives LOCAL_VALUE; null or any other text gives
			// GLOBAL_VALUE.
			project.setStringField(MsttFeildsConst.SCOPE,
					"true".equals(projectDTO.getLocalFlag()) ? MsttFeildsConst.LOCAL_VALUE : MsttFeildsConst.GLOBAL_VALUE);
			project.setIntField(MsttFeildsConst.BU_RANKING, projectDTO.getBuRanking());
			project.setStringField(MsttFeildsConst.OWNING_ORGA, projectDTO.getOwningOrga());
			project.setStringField(MsttFeildsConst.MANAGER1, projectDTO.getManager1());
			project.setStringField(MsttFeildsConst.PMO1, projectDTO.getPmo());
			project.setDateField(MsttFeildsConst.START_CONSTRAINT, projectDTO.getStartConstraint());
			project.setDateField(MsttFeildsConst.OPEN, projectDTO.getOpenDate());
			project.setDateField(MsttFeildsConst.SELECT, projectDTO.getSelectDate());
			project.setDateField(MsttFeildsConst.DO_DATE, projectDTO.getDoDate());
			project.setDateField(MsttFeildsConst.PRODUCE, projectDTO.getProduceDate());
			project.setDateField(MsttFeildsConst.IMPLEMENT, projectDTO.getImplementDate());
			project.setDateField(MsttFeildsConst.SELL, projectDTO.getSellDate());
			project.setDateField(MsttFeildsConst.CLOSE, projectDTO.getCloseDate());
			project.setStringField(MsttFeildsConst.SOLUTION_CODE, projectDTO.getSolutionCode());
			project.setStringField(MsttFeildsConst.OCP_PROCESS, projectDTO.getOcpProcess());
			project.setStringField(MsttFeildsConst.ORGA_CODE, projectDTO.getOwningOrgaCode());
			// Derived from the owning organization code; in the tests "EN-GRID" gives "All
			// Portfolios.Energy.Grid" and an unknown code gives "All Portfolios".
			project.setStringField(MsttFeildsConst.PORTFOLIO_FOLDER,
					manager.getPortfolioFolderName(projectDTO.getOwningOrgaCode(), SpotFeildsConst.ORGA_CODE));
			project.save();
		} catch (PSException e) {
			throw new MSTTSynchroException("Cannot write project " + projectID + " : " + e.getMessage(), e);
		} finally {
			// Stays null when session.createProject itself threw, and then there is nothing to
			// close.
			if (project != null) {
				project.close();
			}
		}
		// Queued only after a successful save, so refused or failed writes are never published.
		this.projectsToPublish.add(projectID);
		return new CommObjectDTO(true, "Project " + projectID + (created ? " created" : " updated") + " in MSTT");
	}

	/**
	 * Publishes the projects written since the last publish.
	 */
	public CommObjectDTO publishProjects() throws MSTTSynchroException {
		// An empty queue returns done=true without fetching a session.
		if (this.projectsToPublish.isEmpty()) {
			return new CommObjectDTO(true, "No project to publish");
		}
		// The session is fetched before the manager is used, as in writeProject; the returned
		// value is not needed here.
		getSession(false);
		try {
			// A PSException stops the loop and leaves the queue uncleared, so projects already
			// published stay queued and are published again on the next call.
			for (String projectID : this.projectsToPublish) {
				getPSNextManager().getProjectById(projectID).publish();
			}
		} catch (PSException e) {
			throw new MSTTSynchroException("Cannot publish the projects : " + e.getMessage(), e);
		}
		// Built before the clear; for example "Projects published : M-020, M-021".
		CommObjectDTO result = new CommObjectDTO(true, "Projects published : " + String.join(", ", this.projectsToPublish));
		this.projectsToPublish.clear();
		return result;
	}

	/**
	 * The list last set for this service, empty when none.
	 */
	public List<String> getExcludedProjects(String service) throws MSTTSynchroException {
		List<String> excluded = this.excludedProjects.get(service);
		// Never null: an unknown service gets a fresh empty list.
		return excluded == null ? new ArrayList<String>() : excluded;
	}

	/**
	 * Keeps the list for each service named in volume.
	 */
	public void setExcludedProjects(List<String> excludedProjects, List<String> volume) throws MSTTSynchroException {
		for (String service : volume) {
			// Each service gets its own copy, which replaces its previous list. Later changes to
			// the argument or to another service's list do not reach it. An empty volume stores
			// nothing.
			this.excludedProjects.put(service, new ArrayList<String>(excludedProjects));
		}
	}

	public List<String> getAlreadyExistingProjects() throws MSTTSynchroException {
		return getProjectIds();
	}
}
