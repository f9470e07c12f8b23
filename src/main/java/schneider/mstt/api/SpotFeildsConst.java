/*
 * Defines the text labels for SPOT project attributes as public string constants, with no
 * behaviour or state of its own. Most labels line up with a ProjectDTO field, such as the seven
 * PMP date labels with its phase dates.
 */
package schneider.mstt.api;

/**
 * 
 * Projet SPOT
 * 
 * 
 */
public class SpotFeildsConst {

	/**
	 * Values are compile-time constants, so the compiler copies the text into classes that use
	 * them; after changing one, those classes must be recompiled too.
	 */
	public static final String INTERNAL_ID = "Internal ID";
	public static final String ID_PROJECT = "ID";
	public static final String NAME = "Name";
	public static final String PROGRAM_CODE = "Program Code";
	public static final String TYPE = "Project Type";
	public static final String STATUS = "Status";
	public static final String LOCAL_FLAG = "Local flag";
	public static final String BU_RANKING = "BU ranking";
	public static final String OWNING_ORGA = "Owning Organization";
	public static final String MANAGER1 = "Manager 1";
	public static final String PMO = "PMO 1";
	public static final String START_CONSTRAINT = "Start Constraint";
	public static final String OPEN_DATE = "PMP OPEN Date";
	public static final String SELECT_DATE = "PMP SELECT Date";
	public static final String DO_DATE = "PMP DO Date";
	public static final String PRODUCE_DATE = "PMP PRODUCE Date";
	public static final String IMPLEMENT_DATE = "PMP IMPLEMENT Date";
	public static final String SELL_DATE = "PMP SELL Date";
	public static final String CLOSE_DATE = "PMP CLOSE Date";
	public static final String SOLUTION_CODE = "Solution Code 1";
	public static final String OCP_PROCESS = "OCP Process";
	public static final String ORGA_CODE = "Organization Code";	
	/**
	 * Unlike the labels above, FULL_NAME and SESA_CODE match no field name in ProjectDTO.
	 */
	public static final String FULL_NAME = "Full Name";
	public static final String SESA_CODE = "Login ID";

}
