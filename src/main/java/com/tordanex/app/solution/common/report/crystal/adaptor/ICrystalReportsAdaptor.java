package com.tordanex.app.solution.common.report.crystal.adaptor;

import com.tordanex.security.UserAccount;

import java.io.InputStream;

/**
 * Contracts a service that generates Crystal Reports and publishes them to the TORDANEX Crystal
 * Reports repository.
 * 
 */
public interface ICrystalReportsAdaptor {

    /**
     * Generate the report to output stream using the given query (restrictions) and parameters
     * (VPA)
     * 
     * @param reportFileName The report file name to be generated.
     * @param userAccount The user account that executes this report.
     * @param applyVpa Should apply VPA ?
     * @param clientRestriction the restriction that will be applied to crystal report
     * 
     * @return Stream containing the generated report.
     */
    InputStream generateReportToStream(String reportFileName, final UserAccount.Immutable userAccount, final boolean applyVpa,
            String clientRestriction);

    /**
     * Publish the current report to TORDANEX Crystal Report repository.
     * 
     * @param reportFileName The report file name to be published.
     * @param userAccount The user account that executes this report.
     * 
     * @return whether the report was published.
     */
    boolean publishReport(String reportFileName, final UserAccount.Immutable userAccount);

}
