/*
 * Remote contract offering a greeting, integer addition, and a transform over Simple trees.
 */
package appcloud.rpc.tip.example;

import java.util.List;

public interface HelloService {
	String greeting(String name);
	List<Simple> otherMethod(List<Simple> names, Simple name, String test);
	int add(int a, int b);
	
}
