// Stand-in for the Crystal Reports Java SDK: the connection info of a table.
package com.crystaldecisions.sdk.occa.report.data;

import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;

/**
 * A class with plain fields here; in the SDK, IConnectionInfo is an interface.
 */
public class IConnectionInfo {

    private PropertyBag attributes = new PropertyBag();

    private String userName;

    private String password;

    public PropertyBag getAttributes() {
        return this.attributes;
    }

    public void setAttributes(final PropertyBag attributes) {
        this.attributes = attributes;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }
}
