package com.tordanex.context;

import com.tordanex.config.ConfigJdbc;
import com.tordanex.security.UserAccount;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The context of the signed-in user of the current thread, set by the host.
 * 
 */
public final class ContextStore {

    private static final ThreadLocal<ContextStore> CURRENT = new ThreadLocal<ContextStore>();

    private final UserAccount.Immutable userAccount;

    private final DbConnection dbConnection = new DbConnection();

    public ContextStore(final UserAccount.Immutable userAccount) {
        this.userAccount = userAccount;
    }

    public static ContextStore get() {
        return CURRENT.get();
    }

    public static void set(final ContextStore context) {
        CURRENT.set(context);
    }

    public UserAccount.Immutable getUserAccount() {
        return this.userAccount;
    }

    public DbConnection getDbConnection() {
        return this.dbConnection;
    }

    /** This context, as event handlers and data sources take it. */
    public ContextStore getEventHandlerContext() {
        return this;
    }

    /** The connection to the user's DATA database, opened once and kept by the context. */
    public final class DbConnection {

        private Connection connection;

        public Connection getConnection() throws SQLException {
            if (this.connection == null) {
                final ConfigJdbc.Immutable configJdbc = ContextStore.this.userAccount
                    .findDatabase(DatabaseRole.DATA.toString()).getConfigJDBC();
                this.connection = DriverManager.getConnection(configJdbc.getUrl(),
                    configJdbc.getLogin(), configJdbc.getPassword());
            }
            return this.connection;
        }
    }
}
