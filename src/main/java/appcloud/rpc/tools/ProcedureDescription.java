/*
 * Describes one method of a service interface for JSON-RPC: its name, its parameters and its
 * return type, all with primitive types boxed. It keeps the reflected Method so a server can
 * invoke it, and modifyParams turns loosely typed decoded arguments into the method's declared
 * types before that invocation.
 */
package appcloud.rpc.tools;

import appcloud.rpc.util.ClassUtil;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class ProcedureDescription {
	/**
	 * Public fields so the description can be serialized directly as the answer to a describe
	 * request.
	 */
	public String name;
	public ParameterDescription[] params;
	public String returnType;

	private Method method;

	private static final ObjectMapper mapper = new ObjectMapper();

	static {
		// Ignoring unknown properties lets a JSON object with extra keys still convert into a
		// parameter class.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public ProcedureDescription(Method m) {
		this.method = m;
		this.name = m.getName();
		Class<?>[] types = m.getParameterTypes();
		this.params = new ParameterDescription[types.length];
		for (int i = 0; i < types.length; i++)
			this.params[i] = new ParameterDescription(i, ClassUtil.wrap(types[i]));
		this.returnType = ParameterDescription.lookup(ClassUtil.wrap(m.getReturnType()));
	}

	public Method internal_getMethod() {
		return method;
	}

	// converts, in place, each parameter as Jackson decoded it into the declared parameter type
	public void modifyParams(Object[] args) {
		Type[] types = method.getGenericParameterTypes();
		for (int i = 0; i < args.length; i++)
			args[i] = mapper.convertValue(args[i], mapper.getTypeFactory().constructType(types[i]));
	}
}
