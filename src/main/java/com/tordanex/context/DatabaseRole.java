package com.tordanex.context;

/**
 * The roles of a user's databases.
 * 
 */
public enum DatabaseRole {
    /** The database holding the application data. */
    DATA
}
