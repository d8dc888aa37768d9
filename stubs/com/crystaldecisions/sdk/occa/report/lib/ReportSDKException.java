// Stand-in for the Crystal Reports Java SDK: its checked exception.
package com.crystaldecisions.sdk.occa.report.lib;

public class ReportSDKException extends Exception {

    public ReportSDKException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
