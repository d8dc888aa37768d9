package com.tordanex.datasource;

/**
 * Creates data sources.
 * 
 */
public final class DataSourceFactory {

    /**
     * Private Constructor, this class has only static methods.
     */
    private DataSourceFactory() {
    }

    /**
     * @return a new, empty data source.
     */
    public static DataSource createDataSource() {
        return new DataSource();
    }
}
