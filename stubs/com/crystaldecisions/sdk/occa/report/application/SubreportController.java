// Stand-in for the Crystal Reports Java SDK: the sub-reports of a report, by name.
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.lib.IStrings;

import java.util.LinkedHashMap;

public class SubreportController extends LinkedHashMap<String, ReportClientDocument> {

    public IStrings getSubreportNames() {
        final IStrings names = new IStrings();
        names.addAll(keySet());
        return names;
    }

    public ReportClientDocument getSubreport(final String name) {
        return get(name);
    }
}
