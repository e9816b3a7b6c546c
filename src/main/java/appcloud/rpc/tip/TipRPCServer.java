/*
 * Configures the TipServer singleton and publishes services on its blackboard, where
 * ServerComponent looks them up by the interface's name. Configuration comes from the rpc_tip.xml
 * classpath resource when it exists, otherwise from ./rpc_tip.xml in the working directory; a
 * parse failure ends the process.
 */
package appcloud.rpc.tip;

import java.net.URL;

import tip.server.TipServer;
import tip.server.configuration.TipConfiguration;
import tip.util.log.Log;

public class TipRPCServer {
	private TipServer server = TipServer.getInstance();

	public TipRPCServer(String serviceURL, Class<?> interfaceClass,
			Object interfaceInstance) {
		this(serviceURL);
		addService(interfaceClass, interfaceInstance);
	}

	public TipRPCServer(String serviceURL) {
		TipConfiguration config = new TipConfiguration();
		URL url = getClass().getClassLoader().getResource("rpc_tip.xml");
		if (url != null) {
			System.out.println("using config file " + url);
			if (config.parseFrom(url) == false) {
				System.out.print("Error parsing " + url + "!");
				System.exit(1);
			}
		} else {
			if (config.parseFromFile("./rpc_tip.xml") == false) {
				System.out.printf("Error parsing tip.xml!");
				System.exit(1);
			}
		}
		server.setTipConfig(config);
	}

	public void addService(Class<?> interfaceClass, Object interfaceInstance) {
		// The keys are the interface's fully qualified name plus "-class" or "-instance", which is
		// what ServerComponent reads back.
		server.getBlackBoardService().putElement(
				interfaceClass.getName() + "-class", interfaceClass);
		server.getBlackBoardService().putElement(
				interfaceClass.getName() + "-instance", interfaceInstance);
	}

	public void mainLoop() {
		server.init();
		server.start();
		// Blocks the caller, polling once a second until the server stops running; start() does
		// the same setup but returns at once.
		while (server.isRunning()) {
			try {
				Thread.sleep(1000);    
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void start() {
		server.init();
		server.start();
	}

	public void stop() {
		server.stop();
		Log.info("Main stopped.");
	}

	public void markAsStopped() {
		server.markAsStopped();
	}
}
