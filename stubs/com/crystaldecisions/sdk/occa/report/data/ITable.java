// Stand-in for the Crystal Reports Java SDK: a table of a report, its alias the same as its name.
package com.crystaldecisions.sdk.occa.report.data;

public class ITable {

    private final String name;

    private String qualifiedName;

    private final IConnectionInfo connectionInfo = new IConnectionInfo();

    public ITable(final String name) {
        this.name = name;
        this.qualifiedName = name;
    }

    public String getName() {
        return this.name;
    }

    public String getAlias() {
        return this.name;
    }

    public String getQualifiedName() {
        return this.qualifiedName;
    }

    public void setQualifiedName(final String qualifiedName) {
        this.qualifiedName = qualifiedName;
    }

    public IConnectionInfo getConnectionInfo() {
        return this.connectionInfo;
    }

    /**
     * Ignores deep and always copies the connection info, whereas the SDK copies shallowly when
     * deep is false.
     */
    public Object clone(final boolean deep) {
        final ITable copy = new ITable(this.name);
        copy.qualifiedName = this.qualifiedName;
        copy.connectionInfo.getAttributes().putAll(this.connectionInfo.getAttributes());
        copy.connectionInfo.setUserName(this.connectionInfo.getUserName());
        copy.connectionInfo.setPassword(this.connectionInfo.getPassword());
        return copy;
    }
}
