/*
 * Holds one sort key, a field name plus ascending or descending direction, with an integer "@jid"
 * JSON identity like Filter.
 */
package appcloud.common.util.query;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

@JsonIdentityInfo(generator=ObjectIdGenerators.IntSequenceGenerator.class, property="@jid")
public class OrderBean<T> {
    public enum OrderBeanType {
        ORDERBY_ASC, ORDERBY_DESC
    };
    
    private String __name;
    private OrderBeanType __type;
    
    /**
     * Leaves the name and direction null until deserialization or the setters fill them.
     */
    public OrderBean() {}
    
    public OrderBean(String name, OrderBeanType type) {
        __name = name;
        __type = type;
    }
    
    public String getName() {
        return __name;
    }
    public void setName(String name) {
        this.__name = name;
    }
    
    public OrderBeanType getType() {
        return __type;
    }
    public void setType(OrderBeanType type) {
        this.__type = type;
    }
}
