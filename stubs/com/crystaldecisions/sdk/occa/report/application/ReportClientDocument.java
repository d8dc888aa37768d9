// Stand-in for the Crystal Reports Java SDK: a report, read from and saved to a properties file.
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.data.ITable;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class ReportClientDocument {

    private final Properties report = new Properties();

    private final DatabaseController databaseController = new DatabaseController();

    private final SubreportController subreportController = new SubreportController();

    /**
     * Reads the report as a Java properties file and ignores options, whereas the SDK opens binary
     * .rpt files.
     */
    public void open(final Object reportPath, final int options) throws ReportSDKException {
        try (Reader reader = Files.newBufferedReader(Paths.get(reportPath.toString()))) {
            this.report.load(reader);
        } catch (final IOException e) {
            throw new ReportSDKException("Cannot open report " + reportPath, e);
        }
        load(this.report, "");
        for (final String name : names(this.report, "subreports")) {
            final ReportClientDocument subreport = new ReportClientDocument();
            subreport.load(this.report, name + ".");
            this.subreportController.put(name, subreport);
        }
    }

    private void load(final Properties properties, final String prefix) {
        for (final String name : names(properties, prefix + "tables")) {
            this.databaseController.getDatabase().getTables().add(new ITable(name));
        }
    }

    private static String[] names(final Properties properties, final String key) {
        final String value = properties.getProperty(key, "").trim();
        return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
    }

    /**
     * Writes a properties file that includes each table's connection info, and ignores options.
     */
    public void saveAs(final String name, final Object folder, final int options)
            throws ReportSDKException {
        final Properties saved = new Properties();
        saved.putAll(this.report);
        this.databaseController.save(saved, "");
        this.subreportController.forEach(
            (subreport, document) -> document.databaseController.save(saved, subreport + "."));
        try (Writer writer = Files.newBufferedWriter(Paths.get(folder.toString(), name))) {
            saved.store(writer, null);
        } catch (final IOException e) {
            throw new ReportSDKException("Cannot save report " + name, e);
        }
    }

    public void close() {
        this.report.clear();
    }

    public DatabaseController getDatabaseController() {
        return this.databaseController;
    }

    public RowsetController getRowsetController() {
        return new RowsetController(this.report);
    }

    public PrintOutputController getPrintOutputController() {
        return new PrintOutputController(this.databaseController.lines);
    }

    public SubreportController getSubreportController() {
        return this.subreportController;
    }
}
