// Stand-in for the Crystal Reports Java SDK: the tables of a report.
package com.crystaldecisions.sdk.occa.report.data;

import java.util.ArrayList;

public class Tables extends ArrayList<ITable> {

    public ITable getTable(final int index) {
        return get(index);
    }
}
