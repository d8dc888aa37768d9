// Stand-in for the Crystal Reports Java SDK: the tables of a report and the rows it prints.
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.data.Database;
import com.crystaldecisions.sdk.occa.report.data.IConnectionInfo;
import com.crystaldecisions.sdk.occa.report.data.ITable;
import com.crystaldecisions.sdk.occa.report.data.Tables;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DatabaseController {

    private final Database database = new Database();

    final List<String> lines = new ArrayList<String>();

    public Database getDatabase() {
        return this.database;
    }

    public void logon(final String userName, final String password) {
        for (final ITable table : this.database.getTables()) {
            table.getConnectionInfo().setUserName(userName);
            table.getConnectionInfo().setPassword(password);
        }
    }

    public void setTableLocation(final ITable oldTable, final ITable newTable) {
        final Tables tables = this.database.getTables();
        tables.set(tables.indexOf(oldTable), newTable);
    }

    /**
     * Ignores tableAlias and tableName and only keeps the rows as text lines for the PDF, whereas
     * the SDK uses them to pick the table whose data the result set replaces.
     */
    public void setDataSource(final ResultSet resultSet, final String tableAlias,
            final String tableName) throws ReportSDKException {
        this.lines.clear();
        try {
            final int columns = resultSet.getMetaData().getColumnCount();
            for (int row = 0; row == 0 || resultSet.next(); row++) {
                final List<String> values = new ArrayList<String>();
                for (int column = 1; column <= columns; column++) {
                    values.add(row == 0 ? resultSet.getMetaData().getColumnLabel(column)
                            : String.valueOf(resultSet.getObject(column)));
                }
                this.lines.add(String.join(" | ", values));
            }
        } catch (final SQLException e) {
            throw new ReportSDKException(e.getMessage(), e);
        }
    }

    void save(final Properties report, final String prefix) {
        for (final ITable table : this.database.getTables()) {
            final String key = prefix + table.getName() + ".";
            final IConnectionInfo info = table.getConnectionInfo();
            info.getAttributes().forEach((name, value) -> report.put(key + name, "" + value));
            report.put(key + "qualifiedName", table.getQualifiedName());
            report.put(key + "user", String.valueOf(info.getUserName()));
            report.put(key + "password", String.valueOf(info.getPassword()));
        }
    }
}
