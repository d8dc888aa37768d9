package com.tordanex.app.solution.common.report.crystal.service;

import com.tordanex.utility.ExceptionBase;

import org.directwebremoting.io.FileTransfer;

/**
 * Controls the generate Crystal Reports process. Delivers generated reports as a DWR file
 * transfer.
 * 
 */
public interface ICrystalReportsService {

    /**
     * Generate a PDF Crystal Report.
     * 
     * @param reportName the file relative path to the report file.
     * @param applyVpaRestrictions a flag which indicates if should apply vpa restrictions to the
     *            report.
     * @param clientRestriction the restriction that will be applied to crystal report
     * @return An 'in memory' instance of the generated .pdf file.
     * @throws ExceptionBase on errors related to the generation process.
     */
    FileTransfer generateReport(String reportName, boolean applyVpaRestrictions,
            String clientRestriction) throws ExceptionBase;

}
