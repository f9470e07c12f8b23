package schneider.mstt.api;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * 
 * <h3>Objet de donnees (Data Transfer Object) contenant les informations
 * fonctionnelles d'un projet SPOT.</h3>
 * <p>
 * Ces informations sont :
 * <p>
 * <ul>
 * <li><b>ProjectID : </b>Identifiant SPOT du projet.</li>
 * <li><b>Name : </b>Nom du projet.</li>
 * <li><b>ProgramCode : </b>Code programme</li>
 * <li><b>Type : </b>Type du projet</li>
 * <li><b>Status : </b>Statut du projet</li>
 * <li><b>LocalFlag : </b>Flag de localisation du projet (Global/local)</li>
 * <li><b>buRanking : </b>Priorite du projet au sein du BU</li>
 * <li><b>OwningOrga : </b>Organisation du projet</li>
 * <li><b>manager1 : </b>Gestionnaire de projet</li>
 * <li><b>pmo : </b>PMO du projet</li>
 * <li><b>startConstraint : </b>La celule "Start Constraint"</li>
 * <li><b>openDate : </b>Date d'ouverture du projet</li>
 * <li><b>selectDate : </b>Date de selection du projet</li>
 * <li><b>doDate : </b>Date-butoire de la phase do</li>
 * <li><b>produceDate : </b>Date de production du projet</li>
 * <li><b>implementDate : </b>Date d'ingenierie du projet</li>
 * <li><b>sellDate : </b>Date buoire de vente du projet</li>
 * <li><b>closeDate : </b>Date de cloture du projet</li>
 * <li><b>pmSesaCode : </b>Sesa du chef de projet</li>
 * <li><b>pmoSesaCode : </b>Sesa du PMO du projet</li>
 * <li><b>owningOrgaCode : </b>Code de l'organisation </li>
 * </ul>
 */
public class ProjectDTO implements Serializable {
  /**
   * Changing this value makes previously serialized instances unreadable.
   */
  private static final long serialVersionUID = -122341685415271605L;

  /**
   * The separator is two 0x02 characters. StringTokenizer treats every character of it as a
   * delimiter, so a field containing a single 0x02 would also be split.
   */
  private static final String SEPARATOR = String.format("%s%s", (char) 0x02, (char) 0x02);

  private String internalID;

  private String projectID;

  private String name;

  private String programCode;

  private String type;

  private String status;

  private String localFlag;

  private int buRanking;

  private String owningOrga;
  private String owningOrgaCode; // code de l'organisation

  private String manager1;

  private String pmo;

  private Date startConstraint;

  private Date openDate;

  private Date selectDate;

  private Date doDate;

  private Date produceDate;

  private Date implementDate;

  private Date sellDate;

  private Date closeDate;

  private String solutionCode;
  private String ocpProcess;
  private Locale locale;
  private String pmSesaCode; // code sesa du projet manager
  private String pmoSesaCode; // code sesa du pmo
  /**
   * This default only lasts until unarchive runs, because unarchive always overwrites it with the
   * last token.
   */
  private String sharepointCategory = "NONE"; // category sharepoint categorie par defaut

  public void setLocale(Locale locale) {
	this.locale = locale;
  }

  public Locale getLocale() {
	return locale;
  }

  /**
	 * Cree une instance ProjectDTO a partir d'une chaine de caracteres
	 * 
	 * @param project
	 * @return
	 */
  public static ProjectDTO getInstanceFromString(String project) throws ParseException {
	// Every field comes from the string, in the order written by archive.
	ProjectDTO projectDTO = new ProjectDTO();
	projectDTO.unarchive(project);

	return projectDTO;
  }

  public ProjectDTO() {
	// The argument is the literal text "Locale.US" used as a language tag, not the constant
	// Locale.US.
	locale = new Locale("Locale.US");
  }

  public String getInternalID() {
	return internalID;
  }

  public void setInternalID(String internalID) {
	this.internalID = internalID;
  }

  public String getProjectID() {
	return projectID;
  }

  public void setProjectID(String projectID) {
	this.projectID = projectID;
  }

  public String getName() {
	return name;
  }

  public void setName(String name) {
	this.name = name;
  }

  public String getProgramCode() {
	return programCode;
  }

  public void setProgramCode(String programCode) {
	this.programCode = programCode;
  }

  public String getType() {
	return type;
  }

  public void setType(String type) {
	this.type = type;
  }

  public String getStatus() {
	return status;
  }

  public void setStatus(String status) {
	this.status = status;
  }

  public String getLocalFlag() {
	return localFlag;
  }

  public void setLocalFlag(String localFlag) {
	this.localFlag = localFlag;
  }

  public int getBuRanking() {
	return buRanking;
  }

  public void setBuRanking(int buRanking) {
	this.buRanking = buRanking;
  }

  public String getOwningOrga() {
	return owningOrga;
  }

  public void setOwningOrga(String owningOrga) {
	this.owningOrga = owningOrga;
  }

  public String getManager1() {
	return manager1;
  }

  public void setManager1(String manager1) {
	this.manager1 = manager1;
  }

  public String getPmo() {
	return pmo;
  }

  public void setPmo(String pmo) {
	this.pmo = pmo;
  }

  public Date getStartConstraint() {
	return startConstraint;
  }

  public void setStartConstraint(Date startConstraint) {
	this.startConstraint = startConstraint;
  }

  public Date getOpenDate() {
	return openDate;
  }

  public void setOpenDate(Date openDate) {
	this.openDate = openDate;
  }

  public Date getSelectDate() {
	return selectDate;
  }

  public void setSelectDate(Date selectDate) {
	this.selectDate = selectDate;
  }

  public Date getDoDate() {
	return doDate;
  }

  public void setDoDate(Date doDate) {
	this.doDate = doDate;
  }

  public Date getProduceDate() {
	return produceDate;
  }

  public void setProduceDate(Date produceDate) {
	this.produceDate = produceDate;
  }

  public Date getImplementDate() {
	return implementDate;
  }

  public void setImplementDate(Date implementDate) {
	this.implementDate = implementDate;
  }

  public Date getSellDate() {
	return sellDate;
  }

  public void setSellDate(Date sellDate) {
	this.sellDate = sellDate;
  }

  public Date getCloseDate() {
	return closeDate;
  }

  public void setCloseDate(Date closeDate) {
	this.closeDate = closeDate;
  }

  /**
	 * Genere une chaine de caracteres a partir de l'instance courant.
	 * 
	 * @return
	 */
  public String archive() {
	// The field order here is the wire format. unarchive reads tokens in exactly this sequence, so
	// adding, removing or reordering a field must be done in both methods together. Null strings
	// are written as empty fields, like null dates, and are read back as "".
	String returnedValue = buRanking + SEPARATOR + convertDateToString(closeDate) + SEPARATOR
			+ convertDateToString(doDate) + SEPARATOR + convertNullToEmpty(projectID) + SEPARATOR
			+ convertDateToString(implementDate) + SEPARATOR + convertNullToEmpty(internalID) + SEPARATOR
			+ convertNullToEmpty(localFlag) + SEPARATOR + convertNullToEmpty(manager1) + SEPARATOR
			+ convertNullToEmpty(name) + SEPARATOR + convertDateToString(openDate) + SEPARATOR
			+ convertNullToEmpty(owningOrga) + SEPARATOR + convertNullToEmpty(pmo) + SEPARATOR
			+ convertDateToString(produceDate) + SEPARATOR + convertNullToEmpty(programCode) + SEPARATOR
			+ convertDateToString(selectDate) + SEPARATOR + convertDateToString(sellDate) + SEPARATOR
			+ convertDateToString(startConstraint) + SEPARATOR + convertNullToEmpty(status) + SEPARATOR
			+ convertNullToEmpty(type) + SEPARATOR + convertNullToEmpty(ocpProcess) + SEPARATOR
			+ convertNullToEmpty(solutionCode) + SEPARATOR + convertNullToEmpty(owningOrgaCode) + SEPARATOR
			+ convertNullToEmpty(pmSesaCode) + SEPARATOR + convertNullToEmpty(pmoSesaCode) + SEPARATOR
			+ convertNullToEmpty(sharepointCategory) + SEPARATOR;

	// les champs vides deviennent " " pour que le tokenizer ne les saute pas
	while (returnedValue.contains(SEPARATOR + SEPARATOR)) {
	  // The loop repeats because replace does not rescan its own output. For example, three empty
	  // fields in a row still leave an adjacent separator pair after the first pass.
	  returnedValue = returnedValue.replace(SEPARATOR + SEPARATOR, SEPARATOR + " " + SEPARATOR);
	}
	return returnedValue;
  }

  /**
	 * Construit les attributs de l'instance courant a partir d'une chaine de
	 * caracteres.
	 * 
	 * @param value
	 * @throws ParseException
	 */
  public void unarchive(String value) throws ParseException {
	// Empty fields were archived as a single space, so trim() turns them back into "" and
	// convertStringToDate maps "" to null. A missing token makes nextToken throw
	// NoSuchElementException, and a non-numeric first token makes Integer.valueOf throw
	// NumberFormatException.
	StringTokenizer tokenizer = new StringTokenizer(value, SEPARATOR);

	// Tokens are trimmed, so leading or trailing spaces in any archived value are lost on the way
	// back.
	buRanking = Integer.valueOf(tokenizer.nextToken().trim());
	closeDate = convertStringToDate(tokenizer.nextToken().trim());
	doDate = convertStringToDate(tokenizer.nextToken().trim());
	projectID = tokenizer.nextToken().trim();
	implementDate = convertStringToDate(tokenizer.nextToken().trim());
	internalID = tokenizer.nextToken().trim();
	localFlag = tokenizer.nextToken().trim();
	manager1 = tokenizer.nextToken().trim();
	name = tokenizer.nextToken().trim();
	openDate = convertStringToDate(tokenizer.nextToken().trim());
	owningOrga = tokenizer.nextToken().trim();
	pmo = tokenizer.nextToken().trim();
	produceDate = convertStringToDate(tokenizer.nextToken().trim());
	programCode = tokenizer.nextToken().trim();
	selectDate = convertStringToDate(tokenizer.nextToken().trim());
	sellDate = convertStringToDate(tokenizer.nextToken().trim());
	startConstraint = convertStringToDate(tokenizer.nextToken().trim());
	status = tokenizer.nextToken().trim();
	type = tokenizer.nextToken().trim();
	ocpProcess = tokenizer.nextToken().trim();
	solutionCode = tokenizer.nextToken().trim();
	owningOrgaCode = tokenizer.nextToken().trim();
	pmSesaCode = tokenizer.nextToken().trim();
	pmoSesaCode = tokenizer.nextToken().trim();
	// Any tokens left after the twenty-fifth field are ignored.
	sharepointCategory = tokenizer.nextToken().trim();
  }

  /**
	 * Converti un objet date en une chaine de caracteres.
	 * 
	 * @param dateToConvert
	 * @return
	 */
  private String convertDateToString(Date dateToConvert) {
	// Null dates become an empty field, which archive then turns into a single space.
	return dateToConvert == null ? "" : new SimpleDateFormat("yyyyMMdd", new Locale("Locale.US"))
			.format(dateToConvert);
  }

  /**
	 * A null string becomes an empty field, as convertDateToString does for a null date.
	 */
  private String convertNullToEmpty(String value) {
	return value == null ? "" : value;
  }

  /**
	 * Converti une chaine de caracteres en un objet date.
	 * 
	 * @param dateStr
	 * @return
	 */
  private Date convertStringToDate(String dateStr) throws ParseException {
	// This uses the instance locale, while convertDateToString always builds its own. The pattern
	// is purely numeric, so the two stay compatible.
	SimpleDateFormat aDateformat = new SimpleDateFormat("yyyyMMdd", getLocale());
	Date newDate = null;
	// Null or empty input yields a null date rather than a ParseException.
	if (dateStr != null && dateStr.length() > 0) {
	  newDate = aDateformat.parse(dateStr);
	}

	return newDate;
  }

  /** 
	 * @param solutionCode the solutionCode to set
	 */
  public void setSolutionCode(String solutionCode) {
	this.solutionCode = solutionCode;
  }

  /** 
	 * @return the solutionCode
	 */
  public String getSolutionCode() {
	return solutionCode;
  }

  /** 
	 * @param ocpProcess the ocpProcess to set
	 */
  public void setOcpProcess(String ocpProcess) {
	this.ocpProcess = ocpProcess;
  }

  /** 
	 * @return the ocpProcess
	 */
  public String getOcpProcess() {
	return ocpProcess;
  }

  /** 
	 * @return the owningOrgaCode
	 */
  public String getOwningOrgaCode() {
	return owningOrgaCode;
  }

  /** 
	 * @param owningOrgaCode the owningOrgaCode to set
	 */
  public void setOwningOrgaCode(String owningOrgaCode) {
	this.owningOrgaCode = owningOrgaCode;
  }

  /** 
	 * @return the pmSesaCode
	 */
  public String getPmSesaCode() {
	return pmSesaCode;
  }

  /** 
	 * @param pmSesaCode the pmSesaCode to set
	 */
  public void setPmSesaCode(String pmSesaCode) {
	this.pmSesaCode = pmSesaCode;
  }

  /** 
	 * @return the pmoSesaCode
	 */
  public String getPmoSesaCode() {
	return pmoSesaCode;
  }

  /** 
	 * @param pmoSesaCode the pmoSesaCode to set
	 */
  public void setPmoSesaCode(String pmoSesaCode) {
	this.pmoSesaCode = pmoSesaCode;
  }

  /**
	 * @return the sharepointCategory
	 */
  public String getSharepointCategory() {
	return sharepointCategory;
  }

  /**
	 * @param sharepointCategory the sharepointCategory to set
	 */
  public void setSharepointCategory(String sharepointCategory) {
	this.sharepointCategory = sharepointCategory;
  }
}
