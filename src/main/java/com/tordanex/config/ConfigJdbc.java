/*
 * Holds one database's JDBC settings in a holder that is set once in the constructor and only read
 * afterwards. ContextStore.DbConnection passes the URL, login and password to DriverManager.
 */
package com.tordanex.config;

/**
 * JDBC configuration of a database.
 * 
 */
public final class ConfigJdbc {

    /**
     * Never instantiated. Only the nested holder is used.
     */
    private ConfigJdbc() {
    }

    /**
     * The immutable JDBC configuration of a database.
     */
    public static final class Immutable {

        /**
         * Stored and returned as given. Nothing in this class looks it up.
         */
        private final String jndiDataSourceName;

        /**
         * For example an H2 in-memory URL with an INIT script, as the example user has.
         */
        private final String url;

        private final String driver;

        private final String login;

        private final String password;

        /**
         * No argument is checked, so null values are stored as given.
         */
        public Immutable(final String jndiDataSourceName, final String url, final String driver,
                final String login, final String password) {
            this.jndiDataSourceName = jndiDataSourceName;
            this.url = url;
            this.driver = driver;
            this.login = login;
            this.password = password;
        }

        public String getJndiDataSourceName() {
            return this.jndiDataSourceName;
        }

        public String getUrl() {
            return this.url;
        }

        public String getDriver() {
            return this.driver;
        }

        public String getLogin() {
            return this.login;
        }

        public String getPassword() {
            return this.password;
        }
    }
}
