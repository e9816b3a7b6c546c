/*
 * Server side of the JSON-RPC style protocol. It wraps a service interface and an implementation,
 * and the constructor builds a ServiceDescription from the interface. doCall parses the request
 * bytes into a map, requires version "1.1" and a params list, and answers "system.describe" with
 * the description. It refuses any other "system." method. For any other method it finds the
 * procedure by name and argument count, lets the procedure adjust the params, and invokes it on
 * the implementation by reflection. Each outcome is encoded by response as JSON carrying
 * "version", an optional "id", and either "result" or "error".
 */
package appcloud.rpc;

import appcloud.rpc.tools.ProcedureDescription;
import appcloud.rpc.tools.RpcException;
import appcloud.rpc.tools.ServiceDescription;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerWrapper {
    public ServiceDescription serviceDescription;
    public Class<?> interfaceClass;
    public Object interfaceInstance;

    private static final ObjectMapper mapper = new ObjectMapper();
    private static final TypeReference<Map<String, Object>> mapType = new TypeReference<Map<String, Object>>() {
    };

    static {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public ServerWrapper(Class<?> interfaceClass, Object interfaceInstance) {
        this.interfaceClass = interfaceClass;
        this.interfaceInstance = interfaceInstance;
        initServices();
    }

    private void initServices() {
        serviceDescription = new ServiceDescription(interfaceClass);
    }

    @SuppressWarnings("unchecked")
    public byte[] doCall(byte[] requestBody) throws JsonParseException, IOException {
        Object id;
        String method;
        Object[] params;

        try {

            // Reading the JSON literal null yields a null map, which is answered with 400.
            Map<String, Object> request = mapper.readValue(requestBody, mapType);

            if (request == null)
                return errorResponse(null, null, 400, "Bad Request", null);

            // The version must be exactly the string "1.1"; anything else, including a missing
            // version, gets 505.
            if (!"1.1".equals(request.get("version")))
                return errorResponse(null, null, 505, "JSONRPC version not supported", null);

            id = request.get("id");
            method = (String) request.get("method");

            // A non-string method or a non-list params value throws ClassCastException, which is
            // answered with a 400 that carries no id.
            List<?> parmList = (List<?>) request.get("params");
            if (parmList == null)
                return errorResponse(id, null, 400, "Bad Request", null);
            params = parmList.toArray();
        } catch (ClassCastException cce) {
            return errorResponse(null, null, 400, "Bad Request", null);
        }

        if (method.equals("system.describe")) {
            return resultResponse(id, serviceDescription);
        }
        // Every other name with the "system." prefix is rejected with 403 before any lookup on the
        // implementation.
        if (method.startsWith("system."))
            return errorResponse(id, id, 403, "System methods forbidden", null);

        Object result;
        try {
            // Method.invoke wraps an exception thrown by the service in InvocationTargetException,
            // so the cause is examined: an RpcException cause supplies its own code, and any other
            // throwable gives 500.
            result = matchingMethod(method, params).invoke(interfaceInstance, params);
        } catch (Throwable t) {
            int code = 500;
            if (t.getCause() instanceof RpcException)
                code = ((RpcException) t.getCause()).code;

            Map<String, String> errorInfo = new HashMap<>();
            // Only the top stack frame of the cause is reported, as class, file, method and line;
            // the exception's class name becomes the error "name" that ClientWrapper.checkReply
            // tries to load.
            Throwable cause = t.getCause() == null ? t : t.getCause();
            StackTraceElement mostRecent = cause.getStackTrace()[0];
            errorInfo.put("lineNumber", String.valueOf(mostRecent.getLineNumber()));
            errorInfo.put("className", mostRecent.getClassName());
            errorInfo.put("fileName", mostRecent.getFileName());
            errorInfo.put("methodName", mostRecent.getMethodName());
            return errorResponse(id, cause.getClass().getName(), code, cause.getMessage(), errorInfo);
        }

        return resultResponse(id, result);
    }


    /**
     * Looks up the procedure by name and params count, then passes the same params array to
     * modifyParams. Any changes that call makes to the array therefore apply to the later invoke.
     */
    public Method matchingMethod(String methodName, Object[] params) {
        ProcedureDescription proc = serviceDescription.getProcedure(methodName, params.length);
        proc.modifyParams(params);
        return proc.internal_getMethod();
    }

    /**
     * Builds the error object with name, code, message and an optional details value under
     * "error", then wraps it as the reply's "error" member.
     */
    public static byte[] errorResponse(Object id, Object name, int code, String message, Object errorArg) throws JsonGenerationException, JsonMappingException, IOException {
        Map<String, Object> err = new HashMap<>();
        err.put("name", name);
        err.put("code", code);
        err.put("message", message);
        err.put("error", errorArg);
        return response(id, "error", err);
    }

    public static byte[] resultResponse(Object id, Object result) throws JsonGenerationException, JsonMappingException, IOException {
        return response(id, "result", result);
    }

    public static byte[] response(Object id, String label, Object value) throws JsonGenerationException, JsonMappingException, IOException {
        Map<String, Object> resp = new HashMap<>();
        resp.put("version", "1.1");
        // A null id is left out of the reply rather than written as null.
        if (id != null)
            resp.put("id", id);
        resp.put(label, value);
        return mapper.writeValueAsBytes(resp);
    }
}
