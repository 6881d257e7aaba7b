/*
 * Stand-in for the Backendless cloud (not reachable here): the AMF wire of its "binary" endpoint,
 * read and written with the weborb classes of the real SDK jar.
 */
package backendless.standin;

import weborb.message.Body;
import weborb.message.Message;
import weborb.reader.AnonymousObject;
import weborb.reader.ArrayType;
import weborb.reader.CacheableAdaptingTypeWrapper;
import weborb.reader.MessageDataReader;
import weborb.reader.NamedObject;
import weborb.reader.NullType;
import weborb.types.IAdaptingType;
import weborb.types.TypedObject;
import weborb.util.io.Serializer;
import weborb.v3types.AckMessage;
import weborb.v3types.ErrMessage;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Wire {

    static final String CLASS = "___class";

    /**
     * One remoting call: the service and operation named, its arguments and headers.
     */
    static final class Call {
        String source;
        String operation;
        List<Object> args;
        Map<String, Object> headers;
        String messageId;
        Object clientId;
    }

    private Wire() {
    }

    @SuppressWarnings("unchecked")
    static Call read(InputStream in) throws Exception {
        Message message = new MessageDataReader().readMessage(in);
        Object data = message.getRequestBodyData();
        Object first = data instanceof Object[] ? ((Object[]) data)[0] : data;
        Map<String, Object> remoting = (Map<String, Object>) plain(first);
        Call call = new Call();
        call.source = (String) remoting.get("source");
        call.operation = (String) remoting.get("operation");
        Object body = remoting.get("body");
        call.args = body instanceof List ? (List<Object>) body : new ArrayList<Object>();
        Object headers = remoting.get("headers");
        call.headers = headers instanceof Map ? (Map<String, Object>) headers : new HashMap<String, Object>();
        call.messageId = (String) remoting.get("messageId");
        call.clientId = remoting.get("clientId");
        return call;
    }

    /**
     * A read value as plain Java: maps (a typed object's class under ___class), lists, strings,
     * numbers, booleans, dates.
     */
    static Object plain(Object value) {
        if (value instanceof CacheableAdaptingTypeWrapper) {
            return plain(((CacheableAdaptingTypeWrapper) value).getType());
        }
        if (value instanceof NullType) return null;
        if (value instanceof NamedObject) {
            NamedObject named = (NamedObject) value;
            Object inner = plain(named.getTypedObject());
            if (inner instanceof Map) {
                @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) inner;
                if (!map.containsKey(CLASS)) map.put(CLASS, named.getObjectName());
            }
            return inner;
        }
        if (value instanceof AnonymousObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Object entry : ((AnonymousObject) value).getProperties().entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                map.put(String.valueOf(e.getKey()), plain(e.getValue()));
            }
            return map;
        }
        if (value instanceof ArrayType) {
            return plain(((ArrayType) value).getArray());
        }
        if (value instanceof IAdaptingType) {
            return plain(((IAdaptingType) value).defaultAdapt());
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), plain(e.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(plain(item));
            return list;
        }
        if (value != null && value.getClass().isArray() && !(value instanceof byte[])) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) list.add(plain(Array.get(value, i)));
            return list;
        }
        return value;
    }

    /**
     * A plain value for the wire: a map that names its table goes as a typed object.
     */
    @SuppressWarnings("unchecked")
    static Object typed(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), typed(e.getValue()));
            Object cls = map.get(CLASS);
            return cls != null ? new TypedObject(String.valueOf(cls), out) : out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<Object>) value) out.add(typed(item));
            return out;
        }
        return value;
    }

    static byte[] answer(Call call, Object result) throws Exception {
        return envelope(new AckMessage(call.messageId, call.clientId, typed(result), new Hashtable()));
    }

    static byte[] fault(Call call, String code, String message) throws Exception {
        ErrMessage err = new ErrMessage(call.messageId, new RuntimeException(message));
        err.faultCode = code;
        err.faultString = message;
        err.faultDetail = message;
        err.code = code;
        err.clientId = call.clientId;
        err.correlationId = call.messageId;
        return envelope(err);
    }

    private static byte[] envelope(Object reply) throws Exception {
        Message message = new Message(3.0f, null, new Body[]{new Body("null", "null", -1, null)});
        message.setRequestBodyData(new Object[]{reply});
        return Serializer.toBytes(message, 1);
    }
}
