/*
 * Example service whose greeting is prefixed by a configurable name, "default" unless set.
 */
package appcloud.rpc.tip.example;

import java.util.List;

public class HelloServiceImpl implements HelloService {
	private String name = "default";

	public void setName(String name) {
		this.name = name;
	}

	public String greeting(String name) {
		return this.name + " says hello to " + name;
	}

	@Override
	public int add(int a, int b) {
		return a + b;
	}

	/**
	 * Mutates its arguments. names is emptied and refilled with one "child" node. Each child of
	 * name gets "dealed" appended, so "ab" becomes "abdealed", and its children are replaced by
	 * that same names list. Throws NullPointerException if name has no child list.
	 */
	public List<Simple> otherMethod(List<Simple> names, Simple name, String test) {
		Simple child = new Simple();
		child.setName("child");
		names.clear();
		names.add(child);
		for(Simple s : name.getSimples()) {
			s.setName(s.getName() + "dealed");
			s.setSimples(names);
		}
		return name.getSimples();
	}
	
}
