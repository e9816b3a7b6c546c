/*
 * An empty generic class in the query utility package, with no members.
 */
package appcloud.common.util.query;

public class QueryObject<T> {
}
