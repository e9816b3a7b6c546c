/*
 * Indexes the public methods of an interface by name and argument count, so an incoming call is
 * resolved from the method name and the number of arguments it carries.
 */
package appcloud.rpc.tools;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

// JSON-RPC 1.1 description of a service interface, the answer to system.describe
public class ServiceDescription {
	public String name;

	// procedures by "name/arity": overloads differ in arity
	private Map<String, ProcedureDescription> procedures = new HashMap<String, ProcedureDescription>();

	public ServiceDescription(Class<?> klass) {
		this.name = klass.getName();
		// getMethods includes inherited public methods, and two overloads with equal arity share
		// one key, so only one of them is kept.
		for (Method m : klass.getMethods()) {
			ProcedureDescription proc = new ProcedureDescription(m);
			procedures.put(proc.name + "/" + proc.params.length, proc);
		}
	}

	public Collection<ProcedureDescription> getProcs() {
		return procedures.values();
	}

	/**
	 * createVolume called with six arguments is looked up under "createVolume/6".
	 */
	public ProcedureDescription getProcedure(String name, int arity) {
		ProcedureDescription proc = procedures.get(name + "/" + arity);
		if (proc == null)
			throw new IllegalArgumentException("Procedure not found: " + name + "/" + arity);
		return proc;
	}
}
