// Stand-in for the Crystal Reports Java SDK: the export formats.
package com.crystaldecisions.sdk.occa.report.exportoptions;

public enum ReportExportFormat {
    PDF
}
