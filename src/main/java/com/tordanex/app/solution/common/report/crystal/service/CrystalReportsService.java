/*
 * Takes the signed-in user from the current thread's ContextStore, asks the adaptor for the report
 * as a PDF stream and wraps the stream in a DWR FileTransfer named after the report.
 * ContextStore.set must have run on this thread first, otherwise get() returns null and the call
 * fails.
 */
package com.tordanex.app.solution.common.report.crystal.service;

import com.tordanex.app.solution.common.report.crystal.adaptor.ICrystalReportsAdaptor;
import com.tordanex.context.ContextStore;

import java.io.File;
import java.io.InputStream;
import org.directwebremoting.io.FileTransfer;

/**
 * Generates Crystal Reports for the signed-in user, served over DWR.
 * 
 */
public class CrystalReportsService implements ICrystalReportsService {

    /**
     * Does all of the report work. This class only adds the user and the download name.
     */
    private final ICrystalReportsAdaptor crystalReportsAdaptor;

    /** The host hands it its adaptor. */
    public CrystalReportsService(final ICrystalReportsAdaptor crystalReportsAdaptor) {
        this.crystalReportsAdaptor = crystalReportsAdaptor;
    }

    @Override
    public FileTransfer generateReport(final String reportName,
            final boolean applyVpaRestrictions, final String clientRestriction) {
        final InputStream pdf =
                this.crystalReportsAdaptor.generateReportToStream(reportName,
                    ContextStore.get().getUserAccount(), applyVpaRestrictions, clientRestriction);
        // Keeps the last path element and strips its last extension: "reports/buildings.rpt" gives
        // "buildings", "a.tar.gz" gives "a.tar", and a name with no dot stays whole.
        final String baseName = new File(reportName).getName().replaceFirst("\\.[^.]*$", "");
        // The stream is passed on unread, for DWR to send as the download.
        return new FileTransfer(baseName + ".pdf", "application/pdf", pdf);
    }
}
