// Replacement for the TIP RPC library (not served by any registry): component properties.
package tip.util;

public class Properties extends java.util.Properties {
	private static final long serialVersionUID = 1L;
}
