// Stand-in for the Crystal Reports Java SDK: a path to a group; empty for the whole report.
package com.crystaldecisions.sdk.occa.report.data;

public class GroupPath {
}
