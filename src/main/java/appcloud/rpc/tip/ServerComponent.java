/*
 * A TIP server component that routes each JSON request to a ServerWrapper picked by the request's
 * "id" field. On the first call for an id, it builds the wrapper from the class and instance
 * stored on the blackboard under id + "-class" and id + "-instance", the keys
 * TipRPCServer.addService writes. It then caches the wrapper in services. The handler returns true
 * only when a reply has been produced and set on the response.
 */
package appcloud.rpc.tip;

import appcloud.rpc.ServerWrapper;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tip.client.Request;
import tip.client.Response;
import tip.server.TipServer;
import tip.server.component.AbstractComponent;
import tip.server.service.BlackBoardService;
import tip.util.Properties;
import tip.util.log.Log;

public class ServerComponent extends AbstractComponent {
	/**
	 * Filled lazily by handleMessage; entries are never removed.
	 */
	Map<String, ServerWrapper> services = new HashMap<String, ServerWrapper>();
	private static final ObjectMapper mapper = new ObjectMapper();

	private static final TypeReference<Map<String, Object>> mapType = new TypeReference<Map<String, Object>>() {
	};

	@Override
	public boolean handleMessage(String serviceId, Request request,
			Response response) {
		byte[] requestBody = request.getData();
		byte[] replyBody = new byte[0];
		Map<String, Object> reqMap = null;
		try {
			// The body is parsed here only to read the id; doCall later gets the raw bytes again.
			// On a parse failure reqMap stays null and the method returns false.
			reqMap = mapper.readValue(requestBody, mapType);
		} catch (JsonParseException e1) {
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String id = "";
		if (reqMap != null) {
			// The cast throws ClassCastException if the id is present but not a JSON string.
			id = (String) reqMap.get("id");
			if (services.get(id) != null) {
				Log.debug("get call with id" + id);
			} else {
				// Lazily build the wrapper from the class and instance registered on the blackboard
				BlackBoardService bb = TipServer.getInstance()
						.getBlackBoardService();
				// An id with no registered class returns false without caching anything, so a
				// later call for it checks the blackboard again.
				if (bb.getElement(id + "-class") == null) {
					return false;
				}
				ServerWrapper service = new ServerWrapper((Class) bb.getElement(id + "-class"),
						bb.getElement(id + "-instance"));
				services.put(id, service);
			}
			try {
				replyBody = services.get(id).doCall(requestBody);
			} catch (JsonParseException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			response.setData(replyBody);
			return true;
		}
		return false;
	}

	@Override
	public void init(Properties properties) {
	}

	@Override
	public AbstractComponent create() {
		// Returns this same object, so every create() call shares one services cache.
		return this;
	}

	@Override
	public void free() {

	}

}
