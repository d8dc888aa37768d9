// Stand-in for the Crystal Reports Java SDK: gives the SQL of a report.
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.data.GroupPath;

import java.util.Properties;

public class RowsetController {

    private final Properties report;

    RowsetController(final Properties report) {
        this.report = report;
    }

    public String getSQLStatement(final GroupPath groupPath, final Object outArgument) {
        return this.report.getProperty("sql", "No SQL Query has been used in this report");
    }
}
