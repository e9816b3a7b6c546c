/*
 * Runs one service object as an AMQP RPC server whose queue is named by the routing key. A thread
 * calls run, which connects, marks the service running and blocks in the server's main loop until
 * it ends or fails. markAsStopped breaks that loop and stop closes the connection; running and
 * uptime reflect the loop's state. Static helpers identify the local node by a uuid persisted in
 * HOST_UUID_FILE and the local IP address.
 */
package appcloud.common.service.monitor;

import appcloud.common.constant.ConnectionConfigs;
import appcloud.common.model.Host;
import appcloud.common.util.UuidUtil;
import appcloud.rpc.ampq.BasicRPCServer;
import appcloud.rpc.tools.RpcException;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Logger;

// serves an instance over AMQP, queue = routing key, on the default exchange
public class BTYunhaiService implements YunhaiService {
    /**
     * Shared by the instance methods and the static helpers, which log IO failures instead of
     * throwing them.
     */
    private static Logger logger = Logger.getLogger(BTYunhaiService.class);
    // where this node keeps its uuid
    public static final String HOST_UUID_FILE = "/etc/appcloud/host.uuid";

    private String routingKey;
    /**
     * The interface whose methods the server exposes; instance is expected to implement it.
     */
    private Class<?> interfaceClass;
    private Object instance;
    /**
     * Null until initialize succeeds, which is why markAsStopped and stop check it first.
     */
    private BasicRPCServer server;
    /**
     * Volatile because run writes it on the serving thread while other threads read it through
     * isRunning and uptime.
     */
    private volatile boolean running = false;
    /**
     * Set only once the connection is up, so uptime counts from when the service began serving,
     * not from construction.
     */
    private long startTime;

    public BTYunhaiService(String routingKey, Class<?> interfaceClass, Object instance) {
        this.routingKey = routingKey;
        this.interfaceClass = interfaceClass;
        this.instance = instance;
    }

    @Override
    public void initialize() throws RpcException {
        try {
            // The empty exchange name selects the default exchange, so requests are routed
            // straight to the queue named routingKey.
            server = new BasicRPCServer(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", routingKey, interfaceClass, instance);
        } catch (IOException e) {
            // A connection failure is rethrown as RpcException so run's catch logs it and the
            // finally block leaves running false.
            throw new RpcException("cannot connect to ampq server", e);
        }
    }

    @Override
    public void run() {
        try {
            // initialize must succeed before running is set; if it throws, the service never
            // reports itself as running.
            initialize();
            running = true;
            startTime = System.currentTimeMillis();
            logger.info("service " + routingKey + " is running");
            // Blocks for the service's lifetime; it returns once markAsStopped ends the loop or an
            // error breaks it.
            server.mainloop();
        } catch (Exception e) {
            logger.error("service " + routingKey + " stopped", e);
        } finally {
            // Runs on both normal exit and failure, so isRunning turns false however the loop
            // ends.
            running = false;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public long uptime() {
        // Returns 0 whenever the loop is not running; for example, started at 1000 ms and queried
        // at 4500 ms, it gives 3500.
        return running ? System.currentTimeMillis() - startTime : 0;
    }

    @Override
    public void markAsStopped() {
        // Ends the main loop so that run returns; unlike stop, this does not close the connection.
        if (server != null)
            server.terminateMainloop();
    }

    @Override
    public void stop() throws RpcException {
        try {
            // A null server means initialize never succeeded, so there is nothing to close and the
            // call does nothing.
            if (server != null)
                server.close();
        } catch (IOException e) {
            throw new RpcException(e);
        }
    }

    // this node's uuid, kept in HOST_UUID_FILE; made and saved when missing and create is true
    public static String getHostUuid(boolean create) {
        File file = new File(HOST_UUID_FILE);
        try {
            if (file.exists())
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            if (!create)
                return null;
            String uuid = UuidUtil.getRandomUuid();
            // HOST_UUID_FILE is an absolute path, so getParentFile is non-null; mkdirs creates the
            // directory on first use.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), uuid.getBytes(StandardCharsets.UTF_8));
            return uuid;
        } catch (IOException e) {
            logger.error("cannot read or write " + HOST_UUID_FILE, e);
            // Read or write failures yield null, not an exception, so callers must handle a
            // missing uuid.
            return null;
        }
    }

    /**
     * Builds the identity of this node. The uuid is created on first call and may be null if the
     * file cannot be read or written; the IP comes from resolving the local host name.
     */
    public static Host getHost() throws RpcException {
        Host host = new Host();
        host.setUuid(getHostUuid(true));
        try {
            host.setIp(InetAddress.getLocalHost().getHostAddress());
        } catch (IOException e) {
            throw new RpcException(e);
        }
        return host;
    }
}
