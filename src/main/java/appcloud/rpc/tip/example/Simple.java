/*
 * Mutable tree node used as an RPC payload: a name plus a child list, which may be null.
 */
package appcloud.rpc.tip.example;

import java.util.List;

public class Simple {
	private String name;

	private List<Simple> _simples;
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Simple> getSimples() {
		return _simples;
	}

	/**
	 * Stores the given list by reference, so several nodes can share one list.
	 */
	public void setSimples(List<Simple> simples) {
		this._simples = simples;
	}
}
