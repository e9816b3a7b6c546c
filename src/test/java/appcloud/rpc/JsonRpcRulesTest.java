/*
 * Runs the JSON-RPC layer against RulesImpl in two ways. SimpleRPC proxies make typed calls.
 * ServerWrapper.doCall takes raw request bytes, and its reply is read as a generic map. The checks
 * cover the system.describe result, error codes for a 1.0 request and for system.listMethods, and
 * the error for an unknown procedure. They also cover generic params and results coming back as
 * their declared types, exceptions reaching the caller as RpcException with their class, code and
 * message, and an async call refused when its method has no callback.
 */
package appcloud.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import appcloud.common.model.VmVolume.VmVolumeTypeEnum;
import appcloud.rpc.callback.ICallback;
import appcloud.rpc.callback.annotation.CallbackInterface;
import appcloud.rpc.simple.SimpleRPC;
import appcloud.rpc.tip.example.Simple;
import appcloud.rpc.tools.RpcException;
import appcloud.rpc.tools.RpcTimeoutException;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonRpcRulesTest {
	public interface Rules {
		List<? extends Simple> weigh(Simple parent, Float weight, VmVolumeTypeEnum type);

		Map<String, Simple> byName(List<Simple> simples);

		void fail(String kind) throws RpcException;
	}

	public static class RulesImpl implements Rules {
		/**
		 * The children's names are changed in place and the same list is returned, so the result
		 * must come back as Simple objects.
		 */
		public List<? extends Simple> weigh(Simple parent, Float weight, VmVolumeTypeEnum type) {
			for (Simple child : parent.getSimples())
				child.setName(child.getName() + weight + type.name());
			return parent.getSimples();
		}

		public Map<String, Simple> byName(List<Simple> simples) {
			Map<String, Simple> map = new HashMap<String, Simple>();
			for (Simple s : simples)
				map.put(s.getName(), s);
			return map;
		}

		/**
		 * Throws three kinds of exception: the RpcTimeoutException subclass, an RpcException
		 * carrying code 404, and an exception that is not an RpcException at all.
		 */
		public void fail(String kind) throws RpcException {
			if (kind.equals("timeout"))
				throw new RpcTimeoutException("too slow");
			if (kind.equals("gone"))
				throw new RpcException("no such thing", 404);
			throw new IllegalStateException("broken");
		}
	}

	/**
	 * Names NoCallbacks by its nested binary name. NoCallbacks declares no methods, so plain has
	 * no callback method.
	 */
	@CallbackInterface(name = "JsonRpcRulesTest$NoCallbacks")
	public interface Unannotated {
		String plain(String s);
	}

	public interface NoCallbacks extends ICallback {
	}

	private static final ObjectMapper mapper = new ObjectMapper();
	/**
	 * The proxy calls RulesImpl in process, and each call still goes through SimpleRPC's encoding
	 * both ways.
	 */
	private final Rules rules = (Rules) new SimpleRPC(Rules.class, new RulesImpl()).createProxy(Rules.class);

	private static Simple simple(String name) {
		Simple s = new Simple();
		s.setName(name);
		return s;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> call(String version, String method) throws Exception {
		// A raw request with id "r" and no params; the reply carries back the same id.
		String request = "{\"version\":\"" + version + "\",\"id\":\"r\",\"method\":\"" + method + "\",\"params\":[]}";
		// A new ServerWrapper serves each request.
		return mapper.readValue(new ServerWrapper(Rules.class, new RulesImpl()).doCall(request.getBytes()), Map.class);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void describeAnswersTheDescriptionAndWrongCallsAreRefusedWithTheirCodes() throws Exception {
		Map<String, Object> describe = (Map<String, Object>) call("1.1", "system.describe").get("result");
		assertEquals(Rules.class.getName(), describe.get("name"));
		// Parameters are described as param0, param1 and so on; the first has type "any".
		assertTrue(describe.toString(), describe.toString().contains("name=weigh, params=[{name=param0, type=any}, {name=param1"));

		// A "1.0" request is refused with code 505, and system.listMethods is refused with 403
		// even under "1.1".
		assertEquals(505, ((Map<String, Object>) call("1.0", "fail").get("error")).get("code"));
		assertEquals(403, ((Map<String, Object>) call("1.1", "system.listMethods").get("error")).get("code"));
		Map<String, Object> reply = call("1.1", "nosuch");
		assertEquals("r", reply.get("id"));
		Map<String, Object> unknown = (Map<String, Object>) reply.get("error");
		assertEquals(IllegalArgumentException.class.getName(), unknown.get("name"));
		// An unknown method is reported as IllegalArgumentException, naming the method with its
		// number of params: "nosuch/0".
		assertEquals("Procedure not found: nosuch/0", unknown.get("message"));
	}

	@Test
	public void paramsAndResultsAreTurnedIntoTheirDeclaredTypes() {
		Simple parent = simple("parent");
		parent.setSimples(Arrays.asList(simple("a"), simple("b")));
		// The name becomes "b" + "1.5" (the Float) + "QCOW2" (the enum's name).
		List<? extends Simple> weighed = rules.weigh(parent, 1.5f, VmVolumeTypeEnum.QCOW2);
		assertEquals("b1.5QCOW2", weighed.get(1).getName());

		Map<String, Simple> byName = rules.byName(Arrays.asList(simple("a"), simple("b")));
		// The List<Simple> parameter and the Map<String, Simple> result both arrive as Simple
		// objects, not as plain maps.
		assertEquals("b", byName.get("b").getName());
	}

	@Test
	public void anExceptionOfTheImplementationReachesTheCallerWithItsMessage() {
		try {
			rules.fail("timeout");
			fail();
		} catch (RpcException e) {
			// The exact exception class survives the call.
			assertEquals(RpcTimeoutException.class, e.getClass());
			assertEquals("too slow", e.message);
		}
		try {
			rules.fail("gone");
			fail();
		} catch (RpcException e) {
			assertEquals(404, e.code);
		}
		try {
			rules.fail("other");
			fail();
		} catch (RpcException e) {
			// An exception that is not an RpcException reaches the caller as an RpcException, with
			// its class name in name and its message kept.
			assertEquals(IllegalStateException.class.getName(), e.name);
			assertEquals("broken", e.message);
		}
	}

	@Test
	public void anAsyncCallToAMethodWithoutCallbackIsRefused() {
		// Passing a callback object to createProxy makes the proxy asynchronous. No implementation
		// is needed, since the call is refused before it is sent.
		Unannotated async = (Unannotated) new SimpleRPC(Unannotated.class, null).createProxy(Unannotated.class, new NoCallbacks() {
		});
		try {
			async.plain("x");
			fail();
		} catch (UndeclaredThrowableException e) {
			// The refusal comes wrapped in UndeclaredThrowableException, and its cause holds the
			// message.
			assertEquals("Can not find @CallbackMethod in plain", e.getCause().getMessage());
		}
	}
}
