/*
 * Client side of a JSON-RPC style call carried as bytes. createProxy builds a dynamic proxy for a
 * service interface, and each method called on it reaches invoke and then call. call packs the
 * service id (the interface name), the method name, version "1.1" and the arguments into a map,
 * serializes it with Jackson, and hands the bytes to a subclass's byteCall. In synchronous mode
 * checkReply turns the reply into the method's return type or throws an RpcException. After the
 * callback overload of createProxy, each call instead runs on a thread pool, returns null at once,
 * and delivers the reply to a method on the callback object. serviceId, asyncMode and callback are
 * set by createProxy and read by every later call.
 */
package appcloud.rpc;

import appcloud.rpc.ampq.annotation.RPCTimeout;
import appcloud.rpc.callback.ICallback;
import appcloud.rpc.callback.annotation.CallbackInterface;
import appcloud.rpc.callback.annotation.CallbackMethod;
import appcloud.rpc.tools.RpcException;
import appcloud.rpc.util.ClassUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ClientWrapper implements InvocationHandler {
    /**
     * Set by createProxy to the interface's fully qualified name and sent as "id" in each request.
     */
    protected String serviceId = "";

    /**
     * Shared by all wrappers and configured once in the static block below.
     */
    private static final ObjectMapper mapper = new ObjectMapper();
    private static final TypeReference<Map<String, Object>> mapType = new TypeReference<Map<String, Object>>() {
    };
    /**
     * Set to true only by the callback overload of createProxy; nothing sets it back to false.
     */
    protected boolean asyncMode = false;
    protected ICallback callback = null;
    /**
     * Each wrapper owns its own cached pool, which creates worker threads as async calls need
     * them.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Subclasses carry the serialized request and return the raw reply bytes; the overload with a
     * timeout receives it in milliseconds.
     */
    protected abstract byte[] byteCall(byte[] b, Method method, Object[] args) throws RpcException;
    protected abstract byte[] byteCall(byte[] b, Method method, Object[] args, int timeout) throws RpcException;

    static {
        // Lets replies carry fields that the target types do not declare.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return call(method, args);
    }

    private Object call(final Method method, final Object[] args) throws RpcException {
        HashMap<String, Object> request = new HashMap<>();
        request.put("id", serviceId);
        request.put("method", method.getName());
        request.put("version", "1.1");
        // A proxied method with no parameters gives a null args array, so an empty array is used
        // to keep "params" a JSON array.
        request.put("params", args == null ? new Object[0] : args);

        Object result = null;
        byte replyBytes[] = null;

        try {
            if (!asyncMode) {
                // The @RPCTimeout value is in seconds and is multiplied by 1000, so timeout=5
                // becomes 5000 ms; a value of zero or less uses the overload without a timeout.
                RPCTimeout rpcTimeout = method.getAnnotation(RPCTimeout.class);
                if (rpcTimeout != null && rpcTimeout.timeout() > 0) {
                    replyBytes = byteCall(mapper.writeValueAsBytes(request), method, args, rpcTimeout.timeout() * 1000);
                } else {
                    replyBytes = byteCall(mapper.writeValueAsBytes(request), method, args);
                }
            } else {
                // Async mode: the reply is handed to the callback method named by @CallbackMethod
                CallbackMethod cbAnnotation = method.getAnnotation(CallbackMethod.class);
                Method cbMethod = null;
                if (cbAnnotation != null) {
                    String cbMethodName = cbAnnotation.name();
                    try {
                        // Chooses the callback signature: a void method is answered through
                        // (Object[], Boolean), any other through (Object[], X) where X is the
                        // declared return type passed through ClassUtil.wrap.
                        if (method.getReturnType().equals(void.class)) {
                            cbMethod = callback.getClass().getMethod(cbMethodName, Object[].class, Boolean.class);
                        } else {
                            cbMethod = callback.getClass().getMethod(cbMethodName, Object[].class, ClassUtil.wrap(method.getReturnType()));
                        }
                    } catch (Exception e) {
                        throw new RpcException("Can not find valid callback function " + cbMethodName, e);
                    }
                } else
                    throw new RpcException("Can not find @CallbackMethod in " + method.getName());

                final Method fcbMethod = cbMethod;
                // The @CallbackMethod timeout is also given in seconds; a value of zero or less
                // means byteCall is made without a timeout.
                final int timeout = cbAnnotation.timeout() * 1000;
                // The request is serialized and sent inside the worker, so the transport and any
                // reply error never reach the caller of the proxied method.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte replyBytes[] = null;
                            if (timeout > 0) {
                                replyBytes = byteCall(mapper.writeValueAsBytes(request), method, args, timeout);
                            } else {
                                replyBytes = byteCall(mapper.writeValueAsBytes(request), method, args);
                            }
                            Map<String, Object> map = mapper.readValue(replyBytes, mapType);
                            Object result = ClientWrapper.checkReply(map, method);
                            // checkReply returns the void.class marker for a void method; it is
                            // replaced with true so the callback's Boolean parameter sees true on
                            // success.
                            if (result.equals(void.class))
                                result = true;

                            fcbMethod.invoke(callback, args, result);
                        } catch (Exception e) {
                            // Any failure (transport, JSON decoding, or an error reply turned into
                            // RpcException) makes the callback receive null as the result, and the
                            // exception itself is not passed on.
                            try {
                                fcbMethod.invoke(callback, args, null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });

            }
            // In async mode replyBytes is never assigned here, so call returns null immediately.
            if (replyBytes == null)
                return result;
            Map<String, Object> map = mapper.readValue(replyBytes, mapType);
            result = checkReply(map, method);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            throw new RpcException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RpcException(e.getMessage(), e);
        }

        return result;
    }

    /**
     * Decodes a parsed reply map. If "error" is present, the whole error map serialized as JSON
     * becomes the message. The class named by error "name" is loaded without initializing it, and
     * if it is an RpcException subtype with a String constructor it is instantiated; otherwise a
     * plain RpcException is used. The error map is then attached through initForClient and the
     * exception is thrown. If there is no error, "result" is converted to the method's declared
     * return type.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Object checkReply(Map<String, Object> map, Method method) throws RpcException {
        if (map.containsKey("error")) {
            Map<String, Object> error = (Map<String, Object>) map.get("error");
            String msg;
            try {
                msg = mapper.writeValueAsString(error);
            } catch (JsonProcessingException e) {
                msg = "Unknown";
            }
            String exType = (String) error.get("name");
            Object realEx = null;
            // Every reflection failure is only printed, so the code falls back to a plain
            // RpcException instead of failing.
            try {
                Class<?> exClass = Class.forName(exType, false, ClientWrapper.class.getClassLoader());
                if (RpcException.class.isAssignableFrom(exClass)) {
                    @SuppressWarnings("rawtypes")
                    Constructor constructor = exClass.getConstructor(String.class);
                    realEx = constructor.newInstance(msg);
                }
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
            RpcException ex = null;
            if (realEx != null && realEx instanceof RpcException)
                ex = (RpcException) realEx;
            else
                ex = new RpcException(msg);
            ex.initForClient(error);
            throw ex;
        }

        Object result = map.get("result");
        try {
            Class<?> realType = method.getReturnType();

            // isInstance on a new ArrayList is true when the declared return type is ArrayList or
            // one of its supertypes, such as List or Collection.
            if (realType.isInstance(new ArrayList<Object>())) {
                ParameterizedType pType = (ParameterizedType) method.getGenericReturnType();
                String type = pType.getActualTypeArguments()[0].toString();
                // A wildcard element type prints as text like "? extends pkg.Item", and the text
                // after the prefix, "pkg.Item", is loaded as the element class.
                if (type.contains("? extends ")) {
                    type = type.substring(type.indexOf("? extends ") + "? extends ".length());
                    try {
                        realType = Class.forName(type);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else
                    realType = (Class<?>) pType.getActualTypeArguments()[0];

                // Jackson first parsed "result" into plain maps and lists, so it is written back
                // to a JSON string and read again as a List of the element type.
                result = mapper.readValue(mapper.writeValueAsString(result), mapper.getTypeFactory().constructCollectionType(List.class, realType));
            } else if (realType.isInstance(new HashMap<Object, Object>())) {
                ParameterizedType pType = (ParameterizedType) method.getGenericReturnType();
                Class<?> keyType = (Class<?>) pType.getActualTypeArguments()[0];
                Class<?> valType = (Class<?>) pType.getActualTypeArguments()[1];
                result = mapper.readValue(mapper.writeValueAsString(result), mapper.getTypeFactory().constructMapType(Map.class, keyType, valType));
            } else {
                // void methods get the void.class marker, which the async path checks and replaces
                // with true.
                if (realType != void.class)
                    result = mapper.readValue(mapper.writeValueAsBytes(result), realType);
                else
                    result = void.class;
            }
        } catch (Exception e) {
            throw new RpcException(e.getMessage(), e);
        }

        return result;
    }

    /**
     * Holds the proxy from the most recent createProxy call.
     */
    private Object proxyInstance = null;

    /**
     * Creates a proxy without a callback, with serviceId set to the interface name; asyncMode and
     * callback keep whatever values they already had.
     */
    public Object createProxy(Class<?> klass) throws IllegalArgumentException {
        serviceId = klass.getName();
        this.proxyInstance = Proxy.newProxyInstance(klass.getClassLoader(), new Class[] { klass }, this);
        return this.proxyInstance;
    }

    @SuppressWarnings("rawtypes")
    public Object createProxy(Class<?> klass, ICallback callback) throws IllegalArgumentException {
        if (callback == null)
            throw new IllegalArgumentException("Argument \"ICallback callback\" can not be null.");

        CallbackInterface cbiAnnotation = klass.getAnnotation(CallbackInterface.class);
        if (cbiAnnotation == null)
            throw new IllegalArgumentException("Can not find @CallbackInterface in " + klass.getName());
        Class callbackClass = null;
        try {
            callbackClass = ClassLoader.getSystemClassLoader().loadClass(klass.getPackage().getName() + "." + cbiAnnotation.name());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Can not find callback interface for " + klass.getName());
        }

        if (!callbackClass.isInstance(callback))
            throw new IllegalArgumentException("Argument \"ICallback callback\" need to implements the callback interface " + callbackClass.getName());

        // This state changes only after every check has passed, so a rejected argument leaves the
        // wrapper as it was.
        asyncMode = true;
        this.callback = callback;
        serviceId = klass.getName();
        this.proxyInstance = Proxy.newProxyInstance(klass.getClassLoader(), new Class[] { klass }, this);
        return this.proxyInstance;
    }

    public Object getProxyInstance() {
        return this.proxyInstance;
    }
}
