package schneider.mstt.api;

import com.sciforma.psnext.api.DataFormatException;
import com.sciforma.psnext.api.PSException;
import com.sciforma.psnext.api.Project;

import fr.sciforma.psconnect.service.exception.BusinessException;
import fr.sciforma.psconnect.service.exception.TechnicalException;

import java.text.DecimalFormat;

/**
 * 
 * Conversion des projets PSNext en ProjectDTO
 * 
 **/
public class PSNextConvert {

	/**
	 * classInstance is never assigned, so getInstance returns a new converter on every call.
	 */
	private static	PSNextConvert		classInstance ;


	private static PSNextConvert		getClassInstance()
	{
		return classInstance ;
	}

	public static PSNextConvert			getInstance()
	{
		return ( classInstance == null ? new PSNextConvert() : getClassInstance() ) ;
	}

	/**
	 * Convertion d'un projet PSNext vers un object ProjectDTO
	 **/
	protected ProjectDTO spotProjectToProjectDTO(Project pSNextProj, PSNextManager pSNextManager) throws DataFormatException, PSException, TechnicalException, BusinessException {
		ProjectDTO projectDTO = new ProjectDTO();

		// The project is opened before any field is read and closed at the end, also when a read
		// throws.
		pSNextProj.open(true);
		try {
			projectDTO.setBuRanking(pSNextProj.getIntField("BU ranking"));
			projectDTO.setCloseDate(pSNextProj.getDateField("PMP CLOSE Date"));
			projectDTO.setDoDate(pSNextProj.getDateField("PMP DO Date"));

			projectDTO.setProjectID(pSNextProj.getStringField("ID"));


			projectDTO.setImplementDate(pSNextProj.getDateField("PMP IMPLEMENT Date"));
			// The internal ID is stored as a double and formatted without decimals, so 1234.0 becomes
			// "1234".
			double interId = pSNextProj.getDoubleField("Internal ID");
			DecimalFormat formatter = new DecimalFormat("0");
			projectDTO.setInternalID(formatter.format(interId));

			// The boolean flag is stored as the text "true" or "false".
			projectDTO.setLocalFlag(String.valueOf(pSNextProj.getBooleanField("Local flag")));
			projectDTO.setManager1(pSNextProj.getStringField("Manager 1"));
			projectDTO.setName(pSNextProj.getStringField("Name"));
			projectDTO.setOpenDate(pSNextProj.getDateField("PMP OPEN Date"));
			projectDTO.setPmo(pSNextProj.getStringField("PMO 1"));
			projectDTO.setProduceDate(pSNextProj.getDateField("PMP PRODUCE Date"));
			projectDTO.setProgramCode(pSNextProj.getStringField("Program Code"));
			projectDTO.setSelectDate(pSNextProj.getDateField("PMP SELECT Date"));
			projectDTO.setSellDate(pSNextProj.getDateField("PMP SELL Date"));
			projectDTO.setStartConstraint(pSNextProj.getDateField("Start Constraint"));
			projectDTO.setStatus(pSNextProj.getStringField("Status"));
			projectDTO.setType(pSNextProj.getStringField("Project Type"));


			projectDTO.setSolutionCode(pSNextProj.getStringField("Solution Code 1"));

			projectDTO.setOcpProcess(pSNextProj.getStringField("OCP Process"));

			projectDTO.setOwningOrga(pSNextProj.getStringField("Owning Organization"));
//			Recuperation du code de l'Owning Organization
			String orgaName = pSNextProj.getStringField("Owning Organization");
			// If no organization matches the name, getOrgaByName may return null and this line throws
			// NullPointerException out of the method.
			String orgaCode = pSNextManager.getOrgaByName(orgaName).getStringField("Organization Code");

			projectDTO.setOwningOrgaCode(orgaCode);

			/** This point publish the SesaCode of the Manager **/
			try{
				// An unknown manager name makes getUserByName return null; the NullPointerException is
				// caught and an empty code is stored instead.
				projectDTO.setPmSesaCode(pSNextManager.getUserByName(pSNextProj.getStringField("Manager 1")).getStringField("Login ID"));
			}catch (NullPointerException e){projectDTO.setPmSesaCode("");}

			/** This point publish the SesaCode of the projectManager Office (PMO) **/
			try{
				projectDTO.setPmoSesaCode( pSNextManager.getUserByName(pSNextProj.getStringField("PMO 1")).getStringField("Login ID"));
			}catch (NullPointerException e){projectDTO.setPmoSesaCode("");}
		} finally {
			pSNextProj.close();
		}

		return projectDTO;
	}

}
