/*
 * Keeps one logged-in PSNext session that subclasses share through a Hessian servlet. init must
 * run first, because it creates the maps and loads the connection settings from the properties
 * file. getSession keeps three records under the key "mysession": the session in sessionMap, its
 * creation time in sessDate, and a PSNextManager built on it in pSNextManagerMap. It replaces all
 * three together whenever it rebuilds the session. mkSession logs in and may copy the server's
 * time zone into the JVM default, and serverIsOnline and getProjectIds both go through getSession.
 */
package schneider.mstt.api;

import com.caucho.hessian.server.HessianServlet;
import com.sciforma.psnext.api.PSException;
import com.sciforma.psnext.api.Project;
import com.sciforma.psnext.api.Session;
import com.sciforma.psnext.api.SessionTimeoutException;
import com.sciforma.psnext.util.HttpIOException;

import fr.sciforma.psconnect.service.exception.TechnicalException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;

import org.apache.log4j.Logger;

import schneider.mstt.api.exceptions.MSTTSynchroException;
import schneider.mstt.api.utils.Common;

public abstract class AbstractPSConnectServlet extends HessianServlet {
	/**
	 * Holds at most one entry, under "mysession", written only by getSession.
	 */
	private transient Map<String, Session> sessionMap;
	private transient Map<String, PSNextManager> pSNextManagerMap;
	/**
	 * Creation time of each stored session, read by the one-day age check in getSession.
	 */
	private transient Map<Session, Date> sessDate;

	/**
	 * Keys read from the loaded properties by mkSession.
	 */
	private static final String URL = "url";
	private static final String LOGIN = "login";
	private static final String PASSWORD = "password";

	private transient Properties properties;

	private static final String PSCONNECT_FILE = "/psconnect.properties";

	protected static final Logger LOG = Logger.getLogger(AbstractPSConnectServlet.class);
	private static final long serialVersionUID = -5706277893753834633L;

	/**
	 * Starts as the JVM default and is replaced by the server's zone when mkSession applies it.
	 */
	private transient TimeZone timeZone = TimeZone.getDefault();

	protected TimeZone getTimeZone() {
		return timeZone;
	}

	@Override
	public void init() throws ServletException {
		super.init();
		this.sessionMap = new HashMap<String, Session>();
		this.sessDate = new HashMap<Session, Date>();
		this.pSNextManagerMap = new HashMap<String, PSNextManager>();
		// Properties are loaded only when not already set; a read failure becomes a
		// ServletException, so the servlet does not start.
		if (this.properties == null) {
			try {
				LOG.debug("Load properties file : " + PSCONNECT_FILE);
				this.properties = Common.readProperties(PSCONNECT_FILE);
			} catch (IOException e) {
				LOG.fatal("Error reading PSNext properties : ", e);
				throw new ServletException("Error reading PSNext properties : ", e);
			}
		}
	}

	/**
	 * Needs init to have loaded the properties, and the password entry must be set because
	 * toCharArray is called on it. Each PSException from creating the session or logging in is
	 * rethrown as a TechnicalException.
	 */
	protected Session mkSession() {
		String url = this.properties.getProperty(URL);
		String login = this.properties.getProperty(LOGIN);
		String password = this.properties.getProperty(PASSWORD);
		Session session = null;
		try {
			session = new Session(url);
		} catch (PSException e) {
			LOG.error("Cannot create seesion in PSNeXT : " + e.getMessage());
			throw new TechnicalException(e, e.getMessage());
		}
		try {
			LOG.debug("Try connecting to PSNext ....");
			session.login(login, password.toCharArray());
			LOG.debug("Connected to PSNext.");
		} catch (PSException e) {
			LOG.error("Exception at login to PSNeXT", e);
			// A login failure caused by HttpIOException is reported as an unreachable server, with
			// the url in the message; other failures keep the PSException message.
			if ((e.getCause() != null) && e.getCause().getClass().equals(HttpIOException.class)) {
				String message = "Connection to PSNext application <" + url + " is not possible.";
				LOG.error(message, e);
				throw new TechnicalException(e, message);
			} else {
				throw new TechnicalException(e, e.getMessage());
			}
		}
		//Recuperation de la timezone du serveur et mise à jour de celle de l'application
		if (!this.<Boolean>getEnvVariable("no-server-timezone", true)) {
			// Reached only when the container entry no-server-timezone exists and is false; if the
			// lookup fails, the default true skips this block.
			try {
				this.timeZone = session.getServerTimeZone();
			} catch (PSException e) {
				throw new TechnicalException(e, e.getMessage());
			}

			// Changes the default for the whole JVM, so every date handled in the process
			// afterwards uses the server's zone.
			TimeZone.setDefault(this.timeZone);

			if (LOG.isDebugEnabled()) LOG.debug("Set TimeZone : " + this.timeZone.getDisplayName());
		}

		return session;
	}

	/**
	 * With no default, a failed lookup throws TechnicalException instead of returning null.
	 */
	protected <T> T getEnvVariable(String name) {
		return this.getEnvVariable(name, null);
	}

	/**
	 * Looks the name up under java:comp/env. On NamingException it returns defaut when that is
	 * non-null, and otherwise logs and throws. The cast is unchecked, so a value of the wrong type
	 * fails at the caller. Example: ("no-server-timezone", true) returns true when the entry is
	 * missing.
	 */
	protected <T> T getEnvVariable(String name, T defaut) {
		T result = null;
		try {
			result = (T) ((Context) new InitialContext().lookup("java:comp/env")).lookup(name);
		} catch (NamingException e) {
			if (defaut != null) result = defaut;
			if (defaut == null) {
				LOG.error("psconnect connector can't access environment variable " + name + " of container", e);
				throw new TechnicalException(e, "psconnect connector can't access environment variable " + name + " of container because <" + e.getMessage() + ">");
			}
		}
		return result;
	}

	/**
	 * Returns the shared session, resuming it, refreshing it when asked, and building a new one
	 * when it is absent, timed out, failing or older than one day.
	 */
	protected synchronized Session getSession(boolean refresh) throws MSTTSynchroException {

		Session result = this.sessionMap.get("mysession");
		boolean createAnew = false;
		try {
			try {
				if (result != null) {
					try {
						// A timeout marks the session for rebuilding. A NullPointerException is
						// swallowed here, so refresh still runs.
						result.resume();
					} catch (SessionTimeoutException e) {
						createAnew = true;
					}
					catch (NullPointerException e) {
					}
					// A PSException from resume or refresh is caught by the outer handler, and the
					// session is then rebuilt.
					if (refresh) result.refresh();
				}
			}
			catch (NullPointerException e) {
				LOG.error("NullPointer when refreshing Session - recreating it: " + e.getMessage());
				createAnew = true;
			}
		} catch (PSException e) {
			LOG.error("Error when refreshing Session: " + e.getMessage());
			e.printStackTrace();
			createAnew = true;
		}
		if ((result == null) || createAnew) {
			result = mkSession();
			// A session that is not logged in raises MSTTSynchroException before any map is
			// changed.
			if (!result.isLoggedIn()) {
				throw new MSTTSynchroException("Cannot logged In to PSNext", null);
			}
			this.sessionMap.put("mysession", result);
			LOG.debug("Global session number : " + this.sessionMap.keySet().size());
			this.sessDate.put(result, Calendar.getInstance().getTime());
			// A fresh PSNextManager is created so that its caches belong to the new session.
			this.pSNextManagerMap.put("mysession", new PSNextManager(result));
		} else {
			//Verify if session is valid
			Calendar calNow = Calendar.getInstance();
			Calendar calSess = Calendar.getInstance();
			// The date exists because each put into sessionMap is paired with a put into sessDate.
			calSess.setTime(sessDate.get(result));

			// Integer division truncates before Math.round. For example, 30 hours gives
			// 108,000,000 / 86,400,000 = 1, so the session is rebuilt, while 23 hours gives 0 and
			// the session is kept.
			long time = 1;
			long millisecondsPerDay = 86400000;

			// The difference is divided by one day in milliseconds, so inter counts whole days and
			// a session of one day or more is rebuilt.
			long inter = Math.round(
					Math.abs(
							(calNow.getTimeInMillis() - calSess.getTimeInMillis()) / millisecondsPerDay
					)
			);

			// Session too old -> Create the session again
			if (inter >= time)
			{
				// The old entries are dropped before mkSession. If mkSession throws, the maps hold
				// no session, and the next call builds one.
				sessionMap.remove("mysession");
				sessDate.remove(result);
				result = mkSession();
				this.sessionMap.put("mysession", result);
				this.sessDate.put(result, Calendar.getInstance().getTime());
				this.pSNextManagerMap.put("mysession", new PSNextManager(result));
			}

		}
		return result;
	}

	/**
	 * Returns null until getSession has stored a session.
	 */
	protected synchronized PSNextManager getPSNextManager() {
		return this.pSNextManagerMap.get("mysession");
	}

	/**
	 * True when a logged-in session can be had; false, with the reason logged, when the server
	 * cannot be reached or refuses the login.
	 */
	public boolean serverIsOnline() {
		try {
			// May create and log in a session as a side effect.
			return getSession(false).isLoggedIn();
		} catch (MSTTSynchroException | TechnicalException e) {
			LOG.error("PSNext is not online : " + e.getMessage());
			return false;
		}
	}

	/**
	 * The "ID" of every project the server holds.
	 */
	protected List<String> getProjectIds() throws MSTTSynchroException {
		List<String> ids = new ArrayList<String>();
		try {
			// Project IDs are collected in list order; a PSException from the list or from any
			// field read aborts the whole result.
			for (Project project : getSession(false).getProjectList(1, 0)) {
				ids.add(project.getStringField("ID"));
			}
		} catch (PSException e) {
			throw new MSTTSynchroException("Cannot read the project list : " + e.getMessage(), e);
		}
		return ids;
	}

}
