/*
 * Runs the adaptor, the service and CrystalReportsAdaptorUtilities against the Crystal Reports
 * stubs and an in-memory H2 database loaded by the example's sign-in. Expected PDF text follows
 * from the stubs: one line per row, with a header of column labels and values joined by " | ".
 * Publishing is checked by reading the saved report back as properties. The utility tests build
 * small reports in temporary files, with tables bl and site and a subreport sub.
 */
package com.tordanex.app.solution.common.report.crystal.adaptor.freesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.data.ITable;
import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;
import com.tordanex.app.solution.common.report.crystal.adaptor.ICrystalReportsAdaptor;
import com.tordanex.app.solution.common.report.crystal.service.CrystalReportsService;
import com.tordanex.config.ConfigJdbc;
import com.tordanex.example.CrystalReportsExample;
import com.tordanex.security.UserAccount;
import com.tordanex.utility.ExceptionBase;

import java.io.FileReader;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.directwebremoting.io.FileTransfer;
import org.junit.Test;

public class CrystalReportsTest {

    /**
     * JUnit creates a new instance for each test, so every test signs in again and resets the
     * thread's context before it runs.
     */
    private final UserAccount.Immutable userAccount = CrystalReportsExample.signIn();

    private final ICrystalReportsAdaptor adaptor = CrystalReportsExample.createAdaptor();

    @Test
    public void serviceGeneratesPdfWithClientAndVpaRestrictions() throws Exception {
        // The service finds the user through the context set by the signIn call above.
        final FileTransfer pdf = new CrystalReportsService(this.adaptor)
            .generateReport("buildings.rpt", true, "bl.city = 'Boston'");
        // The download name is the report's base name plus .pdf.
        assertEquals("buildings.pdf application/pdf", pdf.getFilename() + " " + pdf.getMimeType());
        // The city restriction and the user's site EAST restriction are ANDed, which leaves only
        // HQ.
        assertEquals("BL_ID | NAME | CITY\nHQ | Headquarters | Boston\n", text(pdf.getInputStream()));
    }

    @Test
    public void adaptorWithoutVpaKeepsTheRowsVpaExcludes() throws Exception {
        // With the same city restriction but no VPA, WH1 also appears, so the site restriction is
        // what removes it.
        assertEquals("BL_ID | NAME | CITY\nHQ | Headquarters | Boston\nWH1 | Warehouse | Boston\n",
            text(this.adaptor.generateReportToStream("buildings.rpt", this.userAccount, false,
                "bl.city = 'Boston'")));
    }

    @Test
    public void publishReportSavesTheUsersConnection() throws Exception {
        assertTrue(this.adaptor.publishReport("buildings.rpt", this.userAccount));
        final Properties published = new Properties();
        // The stub saves reports as properties, so they can be read back here.
        published.load(new FileReader("target/repository/buildings.rpt"));
        final ConfigJdbc.Immutable configJdbc =
                this.userAccount.findDatabase("DATA").getConfigJDBC();
        // Only the values are compared, and the password is not among them.
        assertTrue(published.values().containsAll(List.of(configJdbc.getJndiDataSourceName(),
            configJdbc.getUrl(), configJdbc.getDriver(), configJdbc.getLogin())));
    }

    /**
     * The report file does not exist, so open fails and the adaptor's message names the report.
     */
    @Test
    public void missingReportFailsNamingIt() {
        assertTrue(assertThrows(ExceptionBase.class, () -> this.adaptor.generateReportToStream(
            "missing.rpt", this.userAccount, true, null)).getMessage().contains("missing.rpt"));
    }

    @Test
    public void applyRestrictionsAddsClientAndVpaRestrictionsBeforeOrderBy() {
        // The table is given as "BL", yet the user's restriction stored under "bl" is still
        // applied. The restrictions are inserted before ORDER BY, each in parentheses.
        assertEquals("SELECT * FROM bl WHERE (city = 'Boston') AND (bl.site_id = 'EAST') ORDER BY id",
            CrystalReportsAdaptorUtilities.applyRestrictions(List.of("BL"),
                "SELECT * FROM bl ORDER BY id", "city = 'Boston'", true));
        // The existing condition is wrapped so that the AND applies to the whole OR. A null client
        // restriction adds nothing, and a trailing space is expected.
        assertEquals("SELECT * FROM bl WHERE (a = 1 OR b = 2) AND (bl.site_id = 'EAST') ",
            CrystalReportsAdaptorUtilities.applyRestrictions(List.of("bl"),
                "SELECT * FROM bl WHERE a = 1 OR b = 2", null, true));
    }

    @Test(expected = ExceptionBase.class)
    public void reportWithoutSqlFails() throws Exception {
        // The temporary report has no sql property.
        CrystalReportsAdaptorUtilities.getSqlStatementFromReport("x.rpt", open());
    }

    @Test
    public void changeDataSourceAndLogonChangeTheirTables() throws Exception {
        final PropertyBag propertyBag = new PropertyBag();
        ReportClientDocument document = open();
        // A null subreport name changes both main-report tables (bl, site) and leaves the
        // subreport's bl unchanged.
        CrystalReportsAdaptorUtilities.changeDataSource(document, null, null, "u", "", propertyBag);
        assertEquals("u u null ", users(document));
        // "sub" changes the subreport's table. The unknown "x" on the next line changes nothing.
        CrystalReportsAdaptorUtilities.changeDataSource(document, "sub", null, "w", "", propertyBag);
        CrystalReportsAdaptorUtilities.changeDataSource(document, "x", null, "v", "", propertyBag);
        assertEquals("u u w ", users(document));
        // A new document resets every user name to null.
        document = open();
        // An empty subreport name with table "site" changes only the main report's site table.
        CrystalReportsAdaptorUtilities.changeDataSource(document, "", "site", "u", "", propertyBag);
        assertEquals("null u null ", users(document));
        // Logon sets every main-report table and leaves the subreport alone.
        CrystalReportsAdaptorUtilities.logonDataSource(document, "v", "");
        assertEquals("v v null ", users(document));
    }

    private static String text(final InputStream pdf) throws Exception {
        return new PDFTextStripper().getText(Loader.loadPDF(pdf.readAllBytes()));
    }

    private static ReportClientDocument open() throws Exception {
        final Path file = Files.createTempFile("report", ".rpt");
        // Main report tables bl and site, subreport sub with table bl, and no sql key.
        Files.writeString(file, "tables=bl,site\nsubreports=sub\nsub.tables=bl");
        final ReportClientDocument document = new ReportClientDocument();
        document.open(file.toString(), 0);
        return document;
    }

    private static String users(final ReportClientDocument document) {
        String users = "";
        // The main report's tables come first, then the subreport's. open() always creates
        // subreport sub.
        for (final ReportClientDocument report : List.of(document,
            document.getSubreportController().getSubreport("sub"))) {
            for (final ITable table : report.getDatabaseController().getDatabase().getTables()) {
                // A user name that was never set prints as "null".
                users += table.getConnectionInfo().getUserName() + " ";
            }
        }
        return users;
    }
}
