package schneider.mstt.api;

/**
 * Diccionario de campos del proyecto.
 *
 **/
public class MsttFeildsConst {
    /** constantes campo SPoTInternal ID **/
    public static final String SPOT_INTERNAL_ID = "SPoT Internal ID";
    /**
     * constantes campo PROJECT ID
     **/
    public static final String PROJECT_ID = "ID";
    /**
     * constantes campo NAME
     **/
    public static final String NAME = "Name";
    /** constantes campo PROGRAM CODE **/
    public static final String PROGRAM_CODE = "Program code";
    /** constantes campo TYPE **/
    public static final String TYPE = "Project Type";
    /** constantes campo STATUS **/
    public static final String STATUS = "Status";
    /** constantes campo SCOPE **/
    public static final String SCOPE = "Scope";
    /** constantes campo BU RANKING **/
    public static final String BU_RANKING = "BU Ranking";
    /** constantes campo OWNING ORGANIZATION **/
    public static final String OWNING_ORGA = "Owning Organization";
    /** constantes campo MANAGER 1 **/
    public static final String MANAGER1 = "Manager 1";
    /**
     * constantes campo PMO
     **/
    public static final String PMO = "PMO";
    /** constantes campo PMO 1 **/
    public static final String PMO1 = "PMO 1";
    /** constantes campo START CONSTRAINT **/
    public static final String START_CONSTRAINT = "Start Constraint";
    /** constantes campo OPEN Gate Date **/
    public static final String OPEN = "OPEN";

    /** constantes campo SELECT Gate Date **/
    public static final String SELECT = "SELECT";

    /** constantes campo DO Gate Date **/
    public static final String DO_DATE = "Do";

    /** constantes campo PRODUCE Gate Date **/
    public static final String PRODUCE = "Produce";

    /** constantes campo IMPLEMENT Gate Date **/
    public static final String IMPLEMENT = "Implement";

    /** constantes campo SELL Gate Date **/
    public static final String SELL = "Sell";

    /** constantes campo CLOSE Gate Date **/
    public static final String CLOSE = "Close";

    /** constantes campo SOLUTION CODE **/
    public static final String SOLUTION_CODE = "Solution code";

    /**
     * Field names as they are spelled in the PSNext project data; lookups match these exact
     * strings, including case.
     */
    public static final String OCP_PROCESS = "OCP Process";
    /** constantes campo Organization Code **/
    public static final String ORGA_CODE = "SPot Organization Code";

    /**
     * Project description field name.
     */
    public static final String DESCRIPTION = "Description";

    /**
     * Field holding the portfolio folder of a project.
     */
    public static final String PORTFOLIO_FOLDER = "Portfolio Folder";

    /**
     * Scope values compared against the Scope field; "Global" and "Local" are the two literal
     * choices.
     */
    public static final String GLOBAL_VALUE = "Global";
    public static final String LOCAL_VALUE = "Local";
}
