/*
 * Remote contract with a single method that adds two integers.
 */
package appcloud.rpc.tip.example;

public interface AnotherService {
	int sum(int a, int b);
}
