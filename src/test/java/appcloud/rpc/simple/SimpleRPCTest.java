/*
 * Calls HelloServiceImpl.otherMethod through a SimpleRPC proxy with bean arguments and checks the
 * list of beans it returns. It also checks that the caller's own list argument is unchanged
 * afterwards.
 */
package appcloud.rpc.simple;

import static org.junit.Assert.assertEquals;

import appcloud.rpc.tip.example.HelloService;
import appcloud.rpc.tip.example.HelloServiceImpl;
import appcloud.rpc.tip.example.Simple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SimpleRPCTest {

	private static Simple simple(String name, List<Simple> simples) {
		Simple s = new Simple();
		s.setName(name);
		s.setSimples(simples);
		return s;
	}

	@Test
	public void beanListCallReturnsWhatTheImplementationComputed() {
		HelloService service = (HelloService) new SimpleRPC(HelloService.class, new HelloServiceImpl())
				.createProxy(HelloService.class);
		// A mutable ArrayList, so that if the very same object reached the implementation, a
		// change to it would show in the last assertion.
		List<Simple> names = new ArrayList<Simple>(Arrays.asList(simple("x", null)));
		Simple name = simple("parent", Arrays.asList(simple("a", null), simple("b", null)));

		List<Simple> result = service.otherMethod(names, name, "getit!");

		// The result has one entry per child of name, each named after the child with "dealed"
		// appended, as "a" gives "adealed".
		assertEquals(2, result.size());
		assertEquals("adealed", result.get(0).getName());
		assertEquals("bdealed", result.get(1).getName());
		assertEquals(1, result.get(1).getSimples().size());
		assertEquals("child", result.get(1).getSimples().get(0).getName());
		// the caller's list crossed as JSON: the server cleared its own copy
		assertEquals("x", names.get(0).getName());
	}
}
