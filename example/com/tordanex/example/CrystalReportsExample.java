/*
 * Signs in an example user against an in-memory H2 database, builds the adaptor over
 * example/reports, then, by the first argument, either generates a PDF through
 * CrystalReportsService and copies it into target, or publishes the report into target/repository.
 * signIn has to run before the service is used, because the service takes the user from the
 * thread's ContextStore. The test class builds its fixtures with the same two methods.
 */
package com.tordanex.example;

import com.tordanex.app.solution.common.report.crystal.adaptor.ICrystalReportsAdaptor;
import com.tordanex.app.solution.common.report.crystal.adaptor.freesdk.CrystalReportsAdaptor;
import com.tordanex.app.solution.common.report.crystal.service.CrystalReportsService;
import com.tordanex.config.ConfigJdbc;
import com.tordanex.context.ContextStore;
import com.tordanex.context.DatabaseRole;
import com.tordanex.security.UserAccount;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import org.directwebremoting.io.FileTransfer;

/**
 * Stand-in for the host web application: {@code generate REPORT APPLY_VPA [RESTRICTION]} or
 * {@code publish REPORT} for the example user.
 * 
 */
public final class CrystalReportsExample {

    /**
     * Only static methods, so no instances.
     */
    private CrystalReportsExample() {
    }

    /** Signs in the example user, whose VPA restriction keeps the buildings of site EAST. */
    public static UserAccount.Immutable signIn() {
        // The H2 URL's INIT runs buildings.sql when the in-memory database is first opened, so
        // each new database starts with the same rows.
        final ConfigJdbc.Immutable configJdbc = new ConfigJdbc.Immutable("jdbc/tordanex",
            "jdbc:h2:mem:example;INIT=RUNSCRIPT FROM 'example/buildings.sql'", "org.h2.Driver",
            "tordanex", "");
        // The databases are keyed by role name, which is the key ContextStore.DbConnection looks
        // up. The VPA restrictions are keyed by table name, so only queries over bl are narrowed
        // to site EAST.
        final UserAccount.Immutable userAccount = new UserAccount.Immutable(
            Map.of(DatabaseRole.DATA.toString(), new UserAccount.Database(configJdbc)),
            Map.of("bl", "bl.site_id = 'EAST'"));
        // The context is thread-local, so only code running on this thread sees the signed-in
        // user.
        ContextStore.set(new ContextStore(userAccount));
        return userAccount;
    }

    /** The adaptor as the host creates it, publishing into target/repository. */
    public static ICrystalReportsAdaptor createAdaptor() {
        // Relative paths resolve against the working directory.
        return new CrystalReportsAdaptor(new File("example/reports"), new File("target/repository"));
    }

    public static void main(final String[] args) throws IOException {
        final UserAccount.Immutable userAccount = CrystalReportsExample.signIn();
        final ICrystalReportsAdaptor adaptor = CrystalReportsExample.createAdaptor();
        // args[0] must be present. Any word other than "generate" publishes.
        if ("generate".equals(args[0])) {
            // Boolean.parseBoolean gives true only for "true" in any case. args[3] is optional and
            // null when absent, for example: generate buildings.rpt true "bl.city = 'Boston'".
            final FileTransfer pdf = new CrystalReportsService(adaptor).generateReport(args[1],
                Boolean.parseBoolean(args[2]), args.length > 3 ? args[3] : null);
            // The service names the file after the report, so buildings.rpt becomes
            // target/buildings.pdf.
            final File file = new File("target", pdf.getFilename());
            // The target folder must already exist. An earlier PDF of the same name is replaced.
            Files.copy(pdf.getInputStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println(file.getAbsolutePath());
        } else {
            // Prints true or false, then the path saveAs writes to. The path is printed even when
            // publishing failed.
            System.out.println(adaptor.publishReport(args[1], userAccount) + " "
                    + new File("target/repository", args[1]).getAbsolutePath());
        }
    }
}
