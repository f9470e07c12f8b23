/*
 * Stand-in for the PSNext client API (stubs/): not the real library. A plain in-memory server, read at
 * the first login from the text file that the url names (see stubs/psnext-data.txt) and shared by
 * every Session opened on the same url for the life of the JVM.
 */
package com.sciforma.psnext.api;

import com.sciforma.psnext.util.HttpIOException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Session {
    private static final Map<String, Server> SERVERS = new HashMap<String, Server>();

    private final String url;
    private Server server;

    public Session(String url) throws PSException {
        this.url = url;
    }

    public void login(String login, char[] password) throws PSException {
        Server candidate;
        synchronized (SERVERS) {
            candidate = SERVERS.get(url);
            if (candidate == null) {
                candidate = new Server(url);
                SERVERS.put(url, candidate);
            }
        }
        for (User user : candidate.users) {
            if (user.getStringField("Login ID").equals(login) && user.getStringField("Password").equals(new String(password))) {
                server = candidate;
                return;
            }
        }
        throw new PSException("Wrong login or password for " + login);
    }

    public boolean isLoggedIn() {
        return server != null;
    }

    public void resume() throws PSException {
        if (server == null) {
            throw new SessionTimeoutException("The session is not logged in");
        }
    }

    /** The server is in memory: there is nothing to reload. */
    public void refresh() throws PSException {
        resume();
    }

    /** The server runs in this JVM, so its time zone is the JVM's. */
    public TimeZone getServerTimeZone() throws PSException {
        return TimeZone.getDefault();
    }

    /** The server's own list, kept up to date as projects are saved; type and version are not used. */
    public List<Project> getProjectList(int type, int version) throws PSException {
        resume();
        return Collections.unmodifiableList(server.projects);
    }

    public List<User> getUserList() throws PSException {
        resume();
        return server.users;
    }

    /** 1: the field definitions, 4: the root organization, 10: the root portfolio folder. */
    public Object getSystemData(int type) throws PSException {
        resume();
        switch (type) {
            case 1:
                return server.fieldDefinitions;
            case 4:
                return server.organizations.get(server.organizationRoot);
            case 10:
                return server.folders.get(server.folderRoot);
            default:
                throw new PSException("No system data of type " + type);
        }
    }

    /** A new project with this ID; the server holds it once it is saved. */
    public Project createProject(String projectId) throws PSException {
        resume();
        Project project = new Project(server.projects);
        project.fields.put("ID", projectId);
        return project;
    }

    /**
     * The data file: one record a line, items separated by "|", dates as yyyy-MM-dd, "#" starts a comment.
     * organization|Dotted.Name|Field=Value... ; folder|Dotted.Name|Field=Value... ;
     * user|Name|Field=Value... ; picklist|Field|Value|Value... ; project|ID|Field=Value...
     */
    private static final class Server {
        final Map<String, Organization> organizations = new HashMap<String, Organization>();
        final Map<String, PortfolioFolder> folders = new HashMap<String, PortfolioFolder>();
        final List<User> users = new ArrayList<User>();
        final List<Project> projects = new ArrayList<Project>();
        final FieldDefinitions fieldDefinitions = new FieldDefinitions();
        String organizationRoot;
        String folderRoot;

        Server(String url) throws PSException {
            List<String> lines;
            try {
                lines = Files.readAllLines(Paths.get(url), StandardCharsets.UTF_8);
            } catch (IOException | InvalidPathException e) {
                throw new PSException("Cannot reach " + url, new HttpIOException(e.toString()));
            }
            for (String line : lines) {
                String[] items = line.split("\\|");
                if ("organization".equals(items[0])) {
                    organizationRoot = addNode(organizations, new Organization(items[1]), items, organizationRoot);
                } else if ("folder".equals(items[0])) {
                    folderRoot = addNode(folders, new PortfolioFolder(items[1]), items, folderRoot);
                } else if ("user".equals(items[0])) {
                    User user = new User();
                    user.fields.put("Name", items[1]);
                    user.setFields(items, 2);
                    users.add(user);
                } else if ("picklist".equals(items[0])) {
                    fieldDefinitions.fieldList.add(new FieldDefinition(items[1], Arrays.asList(items).subList(2, items.length)));
                } else if ("project".equals(items[0])) {
                    Project project = new Project(projects);
                    project.fields.put("ID", items[1]);
                    project.setFields(items, 2);
                    projects.add(project);
                }
            }
        }

        /** Hangs the node under its parent, named by its dotted name; gives the root's name. */
        private static <T extends TreeNode<T>> String addNode(Map<String, T> nodes, T node, String[] items, String root) {
            node.setFields(items, 2);
            nodes.put(node.dottedName, node);
            int dot = node.dottedName.lastIndexOf('.');
            if (dot < 0) {
                return node.dottedName;
            }
            nodes.get(node.dottedName.substring(0, dot)).children.add(node);
            return root;
        }
    }
}
