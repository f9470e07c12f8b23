/*
 * Builds a ProjectDTO from a PSNext Project by reading its fields through the field-name constants
 * of SpotFeildsConst. The supplied PSNextManager resolves the owning organization's code and the
 * SESA codes of the Manager 1 and PMO users. Lookup failures on those users produce empty codes
 * instead of errors.
 */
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
	 * getInstance returns this when it is set and otherwise builds a new PSNextConvert on each
	 * call.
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
			projectDTO.setBuRanking(pSNextProj.getIntField(SpotFeildsConst.BU_RANKING));
			projectDTO.setCloseDate(pSNextProj.getDateField(SpotFeildsConst.CLOSE_DATE));
			projectDTO.setDoDate(pSNextProj.getDateField(SpotFeildsConst.DO_DATE));

			projectDTO.setProjectID(pSNextProj.getStringField(SpotFeildsConst.ID_PROJECT));


			projectDTO.setImplementDate(pSNextProj.getDateField(SpotFeildsConst.IMPLEMENT_DATE));
			// The internal ID is read as a double and formatted with pattern "0", giving no
			// decimals and no grouping, so 12345.0 becomes "12345" and any fraction is rounded to
			// a whole number.
			double interId = pSNextProj.getDoubleField(SpotFeildsConst.INTERNAL_ID);
			DecimalFormat formatter = new DecimalFormat("0");
			projectDTO.setInternalID(formatter.format(interId));

			// The boolean flag is stored as the text "true" or "false".
			projectDTO.setLocalFlag(String.valueOf(pSNextProj.getBooleanField(SpotFeildsConst.LOCAL_FLAG)));
			projectDTO.setManager1(pSNextProj.getStringField(SpotFeildsConst.MANAGER1));
			projectDTO.setName(pSNextProj.getStringField(SpotFeildsConst.NAME));
			projectDTO.setOpenDate(pSNextProj.getDateField(SpotFeildsConst.OPEN_DATE));
			projectDTO.setPmo(pSNextProj.getStringField(SpotFeildsConst.PMO));
			projectDTO.setProduceDate(pSNextProj.getDateField(SpotFeildsConst.PRODUCE_DATE));
			projectDTO.setProgramCode(pSNextProj.getStringField(SpotFeildsConst.PROGRAM_CODE));
			projectDTO.setSelectDate(pSNextProj.getDateField(SpotFeildsConst.SELECT_DATE));
			projectDTO.setSellDate(pSNextProj.getDateField(SpotFeildsConst.SELL_DATE));
			projectDTO.setStartConstraint(pSNextProj.getDateField(SpotFeildsConst.START_CONSTRAINT));
			projectDTO.setStatus(pSNextProj.getStringField(SpotFeildsConst.STATUS));
			projectDTO.setType(pSNextProj.getStringField(SpotFeildsConst.TYPE));


			projectDTO.setSolutionCode(pSNextProj.getStringField(SpotFeildsConst.SOLUTION_CODE));

			projectDTO.setOcpProcess(pSNextProj.getStringField(SpotFeildsConst.OCP_PROCESS));

			projectDTO.setOwningOrga(pSNextProj.getStringField(SpotFeildsConst.OWNING_ORGA));
//			Recuperation du code de l'Owning Organization
			String orgaName = pSNextProj.getStringField(SpotFeildsConst.OWNING_ORGA);
			// The owning organization's name is resolved by qualified name through the manager's
			// organization manager, and the result is dereferenced directly.
			String orgaCode = pSNextManager.getOrgaByName(orgaName).getStringField(SpotFeildsConst.ORGA_CODE);

			projectDTO.setOwningOrgaCode(orgaCode);

			/** This point publish the SesaCode of the Manager **/
			try{
				// getUserByName returns null when no user matches, so the resulting
				// NullPointerException gives an empty SESA code.
				projectDTO.setPmSesaCode(pSNextManager.getUserByName(pSNextProj.getStringField(SpotFeildsConst.MANAGER1)).getStringField(SpotFeildsConst.SESA_CODE));
			}catch (NullPointerException e){projectDTO.setPmSesaCode("");}

			/** This point publish the SesaCode of the projectManager Office (PMO) **/
			try{
				// Same lookup as for the manager, applied to the PMO name; no match gives an empty
				// code.
				projectDTO.setPmoSesaCode( pSNextManager.getUserByName(pSNextProj.getStringField(SpotFeildsConst.PMO)).getStringField(SpotFeildsConst.SESA_CODE));
			}catch (NullPointerException e){projectDTO.setPmoSesaCode("");}
		} finally {
			// Runs even when a field read throws, so the project is never left open.
			pSNextProj.close();
		}

		return projectDTO;
	}

}
