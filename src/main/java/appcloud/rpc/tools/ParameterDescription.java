/*
 * Describes a method parameter by a generated name and a short type tag.
 */
package appcloud.rpc.tools;

import java.util.Collection;
import java.util.Map;

public class ParameterDescription {
	public String name;
	public String type;
	
	public ParameterDescription() {
		
	}
	/**
	 * Index 2 gives the name "param2".
	 */
	public ParameterDescription(int index, Class<?> c) {
		this.name = "param" + index;
		this.type = lookup(c);
	}

	// all atoms are simple types.
	public static String lookup(Class<?> c) {
		// Checks run in order and match boxed classes only, so int.class falls through every test
		// to "any". Arrays and Collections both map to "arr", and Maps map to "obj". A null class
		// throws at isArray.
		if( c == Void.class)
			return "nil";
		if( c == Boolean.class)
			return "bit";
		if( c == Integer.class)
			return "num";
		if( c == Double.class)
			return "num";
		if( c == String.class)
			return "str";
		if( c.isArray() )
			return "arr";
		if(Map.class.isAssignableFrom(c))
			return "obj";
		if(Collection.class.isAssignableFrom(c))
			return "arr";
		return "any";
	}
}
