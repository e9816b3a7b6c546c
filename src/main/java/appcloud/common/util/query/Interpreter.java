/*
 * Declares how filter conditions, filter trees and orderings become strings.
 */
package appcloud.common.util.query;

public interface Interpreter {
    public String interpret(FilterBean filterBean);
    public String interpret(Filter filter);
    public String interpret(OrderBean orderBean);
}
