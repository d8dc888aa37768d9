// Stand-in for the Crystal Reports Java SDK: named connection attributes.
package com.crystaldecisions.sdk.occa.report.lib;

import java.util.HashMap;

public class PropertyBag extends HashMap<String, Object> {
}
