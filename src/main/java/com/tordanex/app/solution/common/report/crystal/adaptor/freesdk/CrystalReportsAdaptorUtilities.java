package com.tordanex.app.solution.common.report.crystal.adaptor.freesdk;

import com.tordanex.config.ConfigJdbc;
import com.tordanex.context.ContextStore;
import com.tordanex.context.DatabaseRole;
import com.tordanex.datasource.DataSource;
import com.tordanex.datasource.DataSourceFactory;
import com.tordanex.security.UserAccount;
import com.tordanex.utility.ExceptionBase;
import com.tordanex.utility.StringUtil;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.data.GroupPath;
import com.crystaldecisions.sdk.occa.report.data.IConnectionInfo;
import com.crystaldecisions.sdk.occa.report.data.ITable;
import com.crystaldecisions.sdk.occa.report.data.Tables;
import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;
import com.crystaldecisions.sdk.occa.report.lib.IStrings;
import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public final class CrystalReportsAdaptorUtilities {
    
    /**
     * Private Constructor, this class has only static methods.
     */
    private CrystalReportsAdaptorUtilities() {
    }

    /**
     * Prepare report for generation: logon to data source and build the SQL with restrictions.
     * 
     * @param reportFileName The report file name to be generated.
     * @param userAccount The user account that executes this report.
     * @param applyVpa Should apply VPA ?
     * @param reportClientDocument A ReportClientDocument to use.
     * @param clientRestriction the restriction that the client has added to crystal report.
     * @return the report SQL with restrictions applied.
     * @throws ReportSDKException Failed to read report fields and sql.
     */
    static String prepareReport(final String reportFileName,
            final UserAccount.Immutable userAccount, final boolean applyVpa,
            final ReportClientDocument reportClientDocument, final String clientRestriction)
            throws ReportSDKException {
        CrystalReportsAdaptorUtilities.logonDataSource(reportClientDocument, userAccount);

        final String originalSql =
                CrystalReportsAdaptorUtilities.getSqlStatementFromReport(reportFileName,
                    reportClientDocument);
        
        return CrystalReportsAdaptorUtilities.applyVpa(applyVpa, reportClientDocument, originalSql,
            clientRestriction);
    }

    /**
     * 
     * Generate the report.
     * 
     * @param reportClientDocument the report to generate.
     * @param sqlWithVpa the sql for the report (with VPA)
     * @return Stream containing the generated report.
     * @throws SQLException Failed to get DB connection.
     * @throws ReportSDKException Failed to generate the report.
     */
    static InputStream generateReport(final ReportClientDocument reportClientDocument,
            final String sqlWithVpa) throws SQLException, ReportSDKException {
        InputStream byteArrayInputStream = null;
        Connection connection = null;
        ResultSet resultSet = null;
        Statement statement = null;
        try {
            connection = ContextStore.get().getDbConnection().getConnection();
            statement =
                    connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
            resultSet = statement.executeQuery(sqlWithVpa);
            reportClientDocument.getDatabaseController().setDataSource(resultSet, null, null);
            byteArrayInputStream =
                    reportClientDocument.getPrintOutputController().export(
                        ReportExportFormat.PDF);
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
            }
        }
        return byteArrayInputStream;
    }

    /**
     * Apply VPA restriction into an SQL statement.
     * 
     * @param applyVpa Should apply VPA ?
     * @param reportClientDocument A ReportClientDocument to use.
     * @param originalSqlStatement the old sql.
     * @param clientRestriction the restriction that will be applied to crystal report
     * @return the new sql.
     * 
     * @throws ReportSDKException throws ReportSDKException.
     */
    static String applyVpa(final boolean applyVpa,
            final ReportClientDocument reportClientDocument, final String originalSqlStatement,
            final String clientRestriction)
            throws ReportSDKException {
        // collect the aliases of all tables used by the report
        final Tables tables = reportClientDocument.getDatabaseController().getDatabase().getTables();
        final List<String> tableNames = new ArrayList<String>();
        for (final ITable table : tables) {
            tableNames.add(table.getAlias());
        }
        
        return CrystalReportsAdaptorUtilities.applyRestrictions(tableNames, originalSqlStatement,
            clientRestriction, applyVpa);
    }

    /**
     * Get SQL statement from a report .
     * 
     * @param reportFileName The report file name to be generated.
     * @param reportClientDocument the report to generate.
     * @return the original sql.
     * @throws ReportSDKException throws ReportSDKException.
     */
    static String getSqlStatementFromReport(final String reportFileName,
            final ReportClientDocument reportClientDocument) throws ReportSDKException {
        final String originalSqlStatement =
                reportClientDocument.getRowsetController().getSQLStatement(new GroupPath(), null);
        if (originalSqlStatement.startsWith("No SQL Query has been used")) {
            final String errorMessage =
                    String.format(
                        "Crystal Reports SDK returned message=[%s] , while generating SQL for report=[%s]",
                        originalSqlStatement, reportFileName);
            throw new ExceptionBase(errorMessage);
        }
        return originalSqlStatement;
    }

    /**
     * Replace data source connection parameters in report.
     * 
     * @param userAccount The user account that executes this report.
     * @param reportClientDocument the report to generate.
     * @throws ReportSDKException Failed to replace connection parameters.
     */
    static void replaceConnectionParameters(final UserAccount.Immutable userAccount,
            final ReportClientDocument reportClientDocument) throws ReportSDKException {
        final ConfigJdbc.Immutable configJdbc =
                userAccount.findDatabase(DatabaseRole.DATA.toString()).getConfigJDBC();
        CrystalReportsAdaptorUtilities.replaceConnectionParametersInAllTables(reportClientDocument,
            configJdbc);
    }

    /**
     * Apply row level security restrictions.
     * 
     * @param tableNames All table names in the sql.
     * @param sql the old sql.
     * @param clientRestriction the restriction that will be applied to crystal report
     * @param applyVpa Should apply VPA ?
     * 
     * @return the new sql (with VPA).
     */
    static String applyRestrictions(final List<String> tableNames, final String sql,
            final String clientRestriction, final boolean applyVpa) {
        final DataSource dataSource = DataSourceFactory.createDataSource();
        for (final String tableName : tableNames) {
            dataSource.addTable(tableName.toLowerCase());
        }
        
        final int orderByIndex = sql.toUpperCase().lastIndexOf("ORDER BY");
        String orderByClause = "";
        String newsql = "";
        if (orderByIndex > 0) {
            orderByClause = sql.substring(orderByIndex);
            newsql = sql.substring(0, orderByIndex - 1);
        } else {
            newsql = sql;
            orderByClause = "";
        }
        
        dataSource.addQuery(newsql);
        
        dataSource.setApplyVpaRestrictions(applyVpa);
        dataSource.setContext(ContextStore.get().getEventHandlerContext());
        return dataSource.formatSqlQuery(clientRestriction, false) + " " + orderByClause;
    }

    /**
     * Replace connection parameters in all tables in the document.
     * 
     * @param reportClientDocument The SDK Document instance.
     * @param configJdbc The Connection Information this report should be connected to.
     * @throws ReportSDKException Any exception from CR
     */
    static void replaceConnectionParametersInAllTables(
            final ReportClientDocument reportClientDocument, final ConfigJdbc.Immutable configJdbc)
            throws ReportSDKException {
        // Retrieve the collection of table in the report from CRDatabase class.
        final Tables tables = reportClientDocument.getDatabaseController().getDatabase().getTables();
        
        for (final ITable table : tables) {
            // get a new table object as return value
            final ITable newTable =
                    CrystalReportsAdaptorUtilities.replaceConnectionParameters(table,
                        configJdbc.getJndiDataSourceName(), configJdbc.getUrl(),
                        configJdbc.getDriver(), configJdbc.getLogin(), configJdbc.getPassword());
            // set table location
            reportClientDocument.getDatabaseController().setTableLocation(table, newTable);
        }
    }

    /**
     * Replace parameters in a single table.
     * 
     * @param table the table to replace.
     * @param jndiName the JNDI name.
     * @param connectionUrl the connection Url.
     * @param driverClassName the driver class name.
     * @param userName the username.
     * @param password the password.
     * @return the new table.
     */
    static ITable replaceConnectionParameters(final ITable table, final Object jndiName,
            final Object connectionUrl, final Object driverClassName, final String userName,
            final String password) {
        // Clone ITable object
        final ITable newTable = (ITable) table.clone(true);
        // Set QualifiedName from the table alias
        newTable.setQualifiedName(table.getAlias());
        // Get IConnectionInfo object from ITable
        final IConnectionInfo connectionInfo = newTable.getConnectionInfo();
        final PropertyBag propertyBag = new PropertyBag();
        propertyBag.put("Trusted_Connection", "false");
        propertyBag.put("Server Type", "JDBC (JNDI)");
        propertyBag.put("Use JDBC", "true");
        propertyBag.put("Database DLL", "crdb_jdbc.dll");
        propertyBag.put("JNDI Datasource Name", jndiName);
        propertyBag.put("Connection URL", connectionUrl);
        propertyBag.put("Database Class Name", driverClassName);
        // Set Attributes to IConnectionInfo object
        connectionInfo.setAttributes(propertyBag);
        // Set Username and password
        connectionInfo.setUserName(userName);
        connectionInfo.setPassword(password);
        return newTable;
    }

    /**
     * Log on to datasource.
     * 
     * @param clientDoc The SDK Document instance.
     * @param username Specifies the username for a database login.
     * @param password Specifies the password for a database login.
     * @throws ReportSDKException Any exception from CR
     * 
     */
    public static void logonDataSource(final ReportClientDocument clientDoc, final String username,
            final String password) throws ReportSDKException {
        clientDoc.getDatabaseController().logon(username, password);
    }

    /**
     * Log on to datasource with the data database login of the user account.
     * 
     * @param clientDoc The SDK Document instance.
     * @param userAccount the user account.
     * @throws ReportSDKException Any exception from CR
     * 
     */
    static void logonDataSource(final ReportClientDocument clientDoc,
            final UserAccount.Immutable userAccount) throws ReportSDKException {
        final ConfigJdbc.Immutable configJdbc =
                userAccount.findDatabase(DatabaseRole.DATA.toString()).getConfigJDBC();
        CrystalReportsAdaptorUtilities.logonDataSource(clientDoc, configJdbc.getLogin(),
            configJdbc.getPassword());
    }

    /**
     * Change the data source login information.
     * 
     * @param clientDoc The SDK Document instance.
     * @param reportName the report to change the data source, enter null or empty value for main
     *            report
     * @param tableName the table to change
     * @param username specifies the username for a database login
     * @param password specifies the password for a database login
     * @param propertyBag the property bag of data source login information
     * @throws ReportSDKException Any exception from CR
     */
    public static void changeDataSource(final ReportClientDocument clientDoc,
            final String reportName, final String tableName, final String username,
            final String password, final PropertyBag propertyBag) throws ReportSDKException {
        if (reportName == null || reportName.isEmpty()) {
            final Tables tables =
                    clientDoc.getDatabaseController().getDatabase().getTables();
            CrystalReportsAdaptorUtilities.setReportTableLocation(clientDoc, tableName, username,
                password, propertyBag, tables, "");
        }
        if (StringUtil.notNullOrEmpty(reportName)) {
            final IStrings subNames = clientDoc.getSubreportController().getSubreportNames();
            for (int subNum = 0; subNum < subNames.size(); subNum++) {
                if (!subNames.getString(subNum).equals(reportName)) {
                    continue;
                }
                final Tables tables =
                        clientDoc.getSubreportController().getSubreport(subNames.getString(subNum))
                            .getDatabaseController().getDatabase().getTables();
                CrystalReportsAdaptorUtilities.setReportTableLocation(clientDoc, tableName,
                    username, password, propertyBag, tables, subNames.getString(subNum));
            }
        }
    }

    /**
     * Set the table location for each table in the report.
     * 
     * @param clientDoc The SDK Document instance.
     * @param tableName the table to change
     * @param username specifies the username for a database login
     * @param password specifies the password for a database login
     * @param propertyBag the property bag of data source login information
     * @param tables The tables to fix location, may be sub-report tables
     * @param subreportName if defined, take of tables from sub-report
     * @throws ReportSDKException for CR exceptions
     */
    private static void setReportTableLocation(final ReportClientDocument clientDoc,
            final String tableName, final String username, final String password,
            final PropertyBag propertyBag, final Tables tables, final String subreportName)
            throws ReportSDKException {
        for (int i = 0; i < tables.size(); i++) {
            final ITable origTable = tables.getTable(i);
            if (tableName == null || origTable.getName().equals(tableName)) {
                final ITable newTable = (ITable) origTable.clone(true);
                newTable.setQualifiedName(origTable.getAlias());
                final IConnectionInfo connectionInfo = newTable.getConnectionInfo();
                connectionInfo.setAttributes(propertyBag);
                connectionInfo.setUserName(username);
                connectionInfo.setPassword(password);
                if (StringUtil.notNullOrEmpty(subreportName)) {
                    clientDoc.getSubreportController().getSubreport(subreportName)
                        .getDatabaseController().setTableLocation(origTable, newTable);
                } else {
                    clientDoc.getDatabaseController().setTableLocation(origTable, newTable);
                }
            }
        }
    }

}
