package schneider.mstt.api;

/**
 * Application identification string shared by the services.
 */
public class Constants {
    /**
     * To keep this constant updated according to the version of MSTTApp
     **/
    public static final String APP_INFO = "SPOT-MSTT SynchroProject v2.3 - 2016/07/01";
}
