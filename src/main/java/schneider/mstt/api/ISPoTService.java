package schneider.mstt.api;

import java.util.List;

import schneider.mstt.api.exceptions.MSTTSynchroException;

/**
 * interface used for publishing API SPOTService WebServices
 **/
public interface ISPoTService {

    /**
     * Récupere une propriété d'un projet
     **/
    List<String> getProjectInfos(String myWhere, String myFields) throws MSTTSynchroException;

    /**
     * Récupère un projet
     **/
    String getProject(String projectID) throws MSTTSynchroException;

    /**
     * Récupère la liste
     **/
    List<String> getProjectList() throws MSTTSynchroException;


    /**
     * Verify if PSNext is online
     **/
    public boolean serverIsOnline();
}
