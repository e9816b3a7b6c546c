/*
 * Represents a filter condition as a binary tree: a leaf node holds one FilterBean, and an inner
 * node joins a left and a right subtree with AND or OR. Each argument-taking constructor sets the
 * node type to match the fields it fills. @JsonIdentityInfo gives each serialized Filter an
 * integer "@jid" id, so Jackson writes a node that is shared within a tree once and refers to it
 * by id afterwards.
 */
package appcloud.common.util.query;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

@JsonIdentityInfo(generator=ObjectIdGenerators.IntSequenceGenerator.class, property="@jid")
public class Filter<T> {
    public enum FilterType {
        LEAF, NOTLEAF
    };
    public enum FilterLogic {
        AND, OR
    };
    
    private Filter<T> __leftFilter = null;
    private Filter<T> __rightFilter = null;
    private FilterBean<T> __filterBean = null;
    private FilterLogic __operater = null;
    /**
     * Has no default, so it is null after the no-arg constructor until setType is called. Code
     * that builds a node through the setters must set the type so it agrees with the fields it
     * filled.
     */
    private FilterType __type;
    
    /**
     * Used by deserialization and setter-based building; every field starts null.
     */
    public Filter() {}
    
    public Filter(FilterBean<T> filterBean) {
        __type = FilterType.LEAF;
        __filterBean = filterBean;
    }
    
    /**
     * Neither subtree nor the operator is checked for null, and a subtree may itself be a leaf or
     * an inner node.
     */
    public Filter(Filter<T> leftFilter, Filter<T> rightFilter, FilterLogic operater) {
        __type = FilterType.NOTLEAF;
        __leftFilter = leftFilter;
        __rightFilter = rightFilter;
        __operater = operater;
    }

    public Filter<T> getLeftFilter() {
        return __leftFilter;
    }

    public void setLeftFilter(Filter<T> leftFilter) {
        this.__leftFilter = leftFilter;
    }

    public Filter<T> getRightFilter() {
        return __rightFilter;
    }

    public void setRightFilter(Filter<T> rightFilter) {
        this.__rightFilter = rightFilter;
    }

    public FilterBean<T> getFilterBean() {
        return __filterBean;
    }

    public void setFilterBean(FilterBean<T> filterBean) {
        this.__filterBean = filterBean;
    }

    public FilterLogic getOperater() {
        return __operater;
    }

    public void setOperater(FilterLogic operater) {
        this.__operater = operater;
    }

    public FilterType getType() {
        return __type;
    }

    public void setType(FilterType type) {
        this.__type = type;
    }
    
    @Override
    public String toString() {
        return "Filter [leftFilter=" + __leftFilter + ", rightFilter="
                + __rightFilter + ", filterBean=" + __filterBean + ", operater="
                + __operater + ", type=" + __type + "]";
    }
}
