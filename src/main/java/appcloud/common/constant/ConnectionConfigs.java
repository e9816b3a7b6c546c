package appcloud.common.constant;

public class ConnectionConfigs {

	// RabbitMQ server of the AMQP services
	public final static String AMPQ_SERVER_ADDRESS = "127.0.0.1";

	// TIP address of the DB proxy
	public final static String DB_PROXY_ADDRESS = "tcp://127.0.0.1:9001";

	// RPC timeout, in milliseconds
	public final static int TIME_OUT = 10000;

}
