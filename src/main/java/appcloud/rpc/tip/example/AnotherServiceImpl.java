/*
 * Implements the addition contract with Java int addition, which wraps on overflow.
 */
package appcloud.rpc.tip.example;

public class AnotherServiceImpl implements AnotherService {

	@Override
	public int sum(int a, int b) {
		return a + b;
	}
	
}
