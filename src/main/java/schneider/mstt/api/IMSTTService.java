package schneider.mstt.api;

import java.util.List;

import schneider.mstt.api.exceptions.MSTTSynchroException;

/**
 * interface used for publishing API MSTTService WebServices
 **/

public interface IMSTTService {
    /**
     * créer le projet dans MSTT
     **/
    public CommObjectDTO createProject(String xmlInfos, String overideCntl, boolean createOnly) throws MSTTSynchroException;

    /**
     * Permet de mettre à jour un projet et ses activités existant dans MSTTApp
     **/
    public CommObjectDTO updateProject(String xmlActivities, boolean updateOnly) throws MSTTSynchroException;

    /**
     * Permet de publier les projets
     **/
    public CommObjectDTO publishProjects() throws MSTTSynchroException;

    /**
     * Permet de vérifier si le serveur est en ligne ou pas
     **/
    public boolean serverIsOnline();

    /**
     * Return the excluded projects
     **/
    public List<String> getExcludedProjects(String service) throws MSTTSynchroException;

    /**
     * Set the excluded projects
     **/
    public void setExcludedProjects(List<String> excludedProjects, List<String> volume) throws MSTTSynchroException;

    /**
     * Return the list of existing projects in the refrential
     **/
    public List<String> getAlreadyExistingProjects() throws MSTTSynchroException;
}
