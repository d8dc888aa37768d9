package com.tordanex.datasource;

import com.tordanex.context.ContextStore;
import com.tordanex.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A query over tables, restricted by the client and by the user's VPA restrictions.
 * 
 */
public class DataSource {

    private final List<String> tableNames = new ArrayList<String>();

    private String query;

    private boolean applyVpaRestrictions;

    private ContextStore context;

    public void addTable(final String tableName) {
        this.tableNames.add(tableName);
    }

    public void addQuery(final String sql) {
        this.query = sql;
    }

    public void setApplyVpaRestrictions(final boolean applyVpaRestrictions) {
        this.applyVpaRestrictions = applyVpaRestrictions;
    }

    public void setContext(final ContextStore context) {
        this.context = context;
    }

    /**
     * AND the restriction and, when VPA applies, each table's VPA restriction into the WHERE.
     * 
     * @param restriction the client's restriction, may be null or empty.
     * @param reserved takes no part here.
     * @return the restricted query.
     */
    public String formatSqlQuery(final String restriction, final boolean reserved) {
        final List<String> restrictions = new ArrayList<String>();
        if (StringUtil.notNullOrEmpty(restriction)) {
            restrictions.add(restriction);
        }
        if (this.applyVpaRestrictions) {
            for (final String tableName : this.tableNames) {
                final String vpaRestriction =
                        this.context.getUserAccount().getVpaRestriction(tableName);
                if (vpaRestriction != null) {
                    restrictions.add(vpaRestriction);
                }
            }
        }
        if (restrictions.isEmpty()) {
            return this.query;
        }
        final String where = "(" + String.join(") AND (", restrictions) + ")";
        final int index = this.query.toUpperCase().lastIndexOf("WHERE");
        if (index < 0) {
            return this.query + " WHERE " + where;
        }
        return this.query.substring(0, index) + "WHERE (" + this.query.substring(index + 5).trim()
                + ") AND " + where;
    }
}
