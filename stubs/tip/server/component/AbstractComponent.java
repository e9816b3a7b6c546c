// Replacement for the TIP RPC library (not served by any registry): the server hands requests to a component.
package tip.server.component;

import tip.client.Request;
import tip.client.Response;
import tip.util.Properties;

public abstract class AbstractComponent {
	public abstract boolean handleMessage(String serviceId, Request request, Response response);

	public abstract void init(Properties properties);

	public abstract AbstractComponent create();

	public abstract void free();
}
