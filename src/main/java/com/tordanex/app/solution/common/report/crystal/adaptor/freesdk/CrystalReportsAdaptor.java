/*
 * Opens the named report from the reports folder into a new ReportClientDocument for each call and
 * closes it in finally, so calls share only the two folders. Generation hands the document to
 * CrystalReportsAdaptorUtilities: prepareReport returns the SQL with the client and VPA
 * restrictions, and generateReport turns it into the output stream. Publishing replaces the
 * report's connection parameters with the user's and saves a copy into the repository folder.
 * Generation wraps failures in ExceptionBase naming the report, while publishing turns SDK
 * failures into false.
 */
package com.tordanex.app.solution.common.report.crystal.adaptor.freesdk;

import com.tordanex.app.solution.common.report.crystal.adaptor.ICrystalReportsAdaptor;
import com.tordanex.security.UserAccount;
import com.tordanex.utility.ExceptionBase;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * Generates and publishes Crystal Reports through the Crystal Reports Java SDK.
 * 
 */
public class CrystalReportsAdaptor implements ICrystalReportsAdaptor {

    /**
     * Report file names from callers are resolved against this folder, for both generation and
     * publishing.
     */
    private final File reportsFolder;

    /**
     * Published reports are saved here under their original file name.
     */
    private final File repositoryFolder;

    /** The host creates it with the reports folder and the repository folder. */
    public CrystalReportsAdaptor(final File reportsFolder, final File repositoryFolder) {
        this.reportsFolder = reportsFolder;
        this.repositoryFolder = repositoryFolder;
    }

    @Override
    public InputStream generateReportToStream(final String reportFileName,
            final UserAccount.Immutable userAccount, final boolean applyVpa,
            final String clientRestriction) {
        final ReportClientDocument reportClientDocument = new ReportClientDocument();
        try {
            // A report that cannot be opened raises ReportSDKException here, which becomes the
            // ExceptionBase below.
            reportClientDocument.open(new File(this.reportsFolder, reportFileName).getPath(), 0);
            // This must follow open, because it reads and changes the opened document.
            final String sqlWithVpa =
                    CrystalReportsAdaptorUtilities.prepareReport(reportFileName, userAccount,
                        applyVpa, reportClientDocument, clientRestriction);
            // The stream is returned before the finally block closes the document, so it must not
            // depend on the open document. With the stub, export builds the whole PDF in memory
            // first.
            return CrystalReportsAdaptorUtilities.generateReport(reportClientDocument, sqlWithVpa);
        } catch (final ReportSDKException | SQLException e) {
            throw new ExceptionBase(
                String.format("Failed to generate report=[%s]", reportFileName), e);
        } finally {
            // Runs on success and on failure, so every opened document is closed.
            reportClientDocument.close();
        }
    }

    @Override
    public boolean publishReport(final String reportFileName,
            final UserAccount.Immutable userAccount) {
        final ReportClientDocument reportClientDocument = new ReportClientDocument();
        try {
            reportClientDocument.open(new File(this.reportsFolder, reportFileName).getPath(), 0);
            CrystalReportsAdaptorUtilities.replaceConnectionParameters(userAccount,
                reportClientDocument);
            // The result is ignored. If the folder cannot be created, saveAs fails and the method
            // returns false.
            this.repositoryFolder.mkdirs();
            reportClientDocument.saveAs(reportFileName, this.repositoryFolder.getPath(), 0);
            return true;
        } catch (final ReportSDKException e) {
            return false;
        } finally {
            reportClientDocument.close();
        }
    }
}
