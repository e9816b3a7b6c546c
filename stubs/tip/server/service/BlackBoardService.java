// Replacement for the TIP RPC library (not served by any registry): thread-safe shared map of the server.
package tip.server.service;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BlackBoardService {
	private final Map<String, Object> elements = Collections.synchronizedMap(new HashMap<String, Object>());

	public void putElement(String key, Object value) {
		elements.put(key, value);
	}

	public Object getElement(String key) {
		return elements.get(key);
	}
}
