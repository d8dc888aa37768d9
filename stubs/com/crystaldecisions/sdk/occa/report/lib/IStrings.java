// Stand-in for the Crystal Reports Java SDK: a list of strings.
package com.crystaldecisions.sdk.occa.report.lib;

import java.util.ArrayList;

public class IStrings extends ArrayList<String> {

    public String getString(final int index) {
        return get(index);
    }
}
