/*
 * HelloService implementation: with name server-2, greeting(key, "Aloha") returns "server-2 says
 * hello to Aloha", while handshake prints instead of returning.
 */
package appcloud.rpc.ampq.example;

public class HelloServiceImpl implements HelloService {
	private String name = "default";
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String greeting(String routingKey, String name) {
		return this.name + " says hello to " + name;
	}

	@Override
	public void handshake(String routingKey, String name) {
		System.out.println(this.name + " hand shake with " + name);
		
	}

}
