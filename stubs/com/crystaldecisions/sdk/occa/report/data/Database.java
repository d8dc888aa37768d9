// Stand-in for the Crystal Reports Java SDK: the database of a report.
package com.crystaldecisions.sdk.occa.report.data;

public class Database {

    private final Tables tables = new Tables();

    public Tables getTables() {
        return this.tables;
    }
}
