package com.tordanex.security;

import com.tordanex.config.ConfigJdbc;

import java.util.Map;

/**
 * A user account: the user's databases and VPA (row-level security) restrictions.
 * 
 */
public final class UserAccount {

    private UserAccount() {
    }

    /** A database of the user, for one role. */
    public static final class Database {

        private final ConfigJdbc.Immutable configJdbc;

        public Database(final ConfigJdbc.Immutable configJdbc) {
            this.configJdbc = configJdbc;
        }

        public ConfigJdbc.Immutable getConfigJDBC() {
            return this.configJdbc;
        }
    }

    public static final class Immutable {

        private final Map<String, Database> databases;

        private final Map<String, String> vpaRestrictions;

        /**
         * @param databases the user's databases by role.
         * @param vpaRestrictions the user's SQL restriction by table name.
         */
        public Immutable(final Map<String, Database> databases,
                final Map<String, String> vpaRestrictions) {
            this.databases = databases;
            this.vpaRestrictions = vpaRestrictions;
        }

        public Database findDatabase(final String role) {
            return this.databases.get(role);
        }

        /** The user's VPA restriction on the table, or null. */
        public String getVpaRestriction(final String tableName) {
            return this.vpaRestrictions.get(tableName);
        }
    }
}
