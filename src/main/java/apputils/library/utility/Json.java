/*
 * Wraps one lazily created Jackson ObjectMapper that ignores JSON properties the target class does
 * not declare. It converts objects to JSON text and reads JSON from strings, streams or parsers
 * into objects, collections, parameterized types and arrays. Every method except the InputStream
 * form of toCollection logs an IOException and returns null, so callers must treat null as a
 * failed read or write. That one form passes exceptions up instead.
 */
package apputils.library.utility;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

public class Json {
    private static final String TAG = Json.class.getSimpleName();
    /**
     * Created on the first getMapper call and then shared by all methods; factory is taken from
     * this same mapper at that moment.
     */
    private static ObjectMapper mapper;
    private static TypeFactory factory;

    private Json() {

    }

    public static ObjectMapper getMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            // With this off, extra fields are skipped instead of failing the read, e.g.
            // {"id":1,"extra":2} still maps onto a class that only has id.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            factory = mapper.getTypeFactory();
        }
        return mapper;
    }

    public static String fromObject(Object object) {
        String result;
        try {
            // Returns null when Jackson reports an IOException while writing the object.
            result = getMapper().writeValueAsString(object);
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing to json", e);
            result = null;
        }
        return result;
    }

    public static <T> T toObject(InputStream entityData, Class<T> classType) {
        T result = null;

        try {
            result = getMapper().readValue(entityData, classType);
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
        }
        return result;
    }

    public static <T> T toGenericObject(String entityData, Class<T> collection,
                                        Class memberClass) {
        T result;
        try {
            // Builds a type in which collection itself is parameterized by memberClass, so a
            // generic class is read with memberClass as its type argument.
            JavaType collectionType = getMapper().getTypeFactory().constructParametrizedType(collection,
                    collection, memberClass);
            result = getMapper().readValue(entityData, collectionType);
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            result = null;
        }
        return result;
    }

    public static <T> T toGenericCollection(String entityData, Class<T> collection,
                                            Class memberClass) {
        T result;
        try {
            // Differs from toGenericObject only in giving ArrayList.class as the class whose type
            // parameter memberClass binds.
            JavaType collectionType = getMapper().getTypeFactory().constructParametrizedType(collection,
                    ArrayList.class, memberClass);
            result = getMapper().readValue(entityData, collectionType);
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            result = null;
        }
        return result;
    }

    public static <T> T toObject(String entityData, Class<T> classType) {
        T result;

        try {
            result = getMapper().readValue(entityData, classType);
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            result = null;
        }
        return result;
    }

    public static <T> T toCollection(String entityData, Class<? extends Collection> collection,
                                     Class memberClass) {
        T result;
        try {

            // getMapper() is evaluated as the receiver before the argument, so factory is already
            // set even when this is the first Json call.
            result = getMapper().readValue(entityData,
                    factory.constructCollectionType(
                            collection, memberClass));
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            result = null;
        }
        return result;
    }

    public static <T> T toCollection(JsonParser entityData, Class<? extends Collection> collection,
                                     Class memberClass) {
        T result;
        try {

            result = getMapper().readValue(entityData,
                    factory.constructCollectionType(
                            collection, memberClass));
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            result = null;
        }
        return result;
    }

    public static <T> T toCollection(InputStream entityData, Class<? extends Collection> collection,
                                     Class memberClass) throws Exception {
        // No catch here: parse failures reach the caller as exceptions rather than turning into
        // null.
        return getMapper().readValue(entityData,
                factory.constructCollectionType(
                        collection, memberClass));
    }

    public static <T> T toArray(String entityData, Class memberClass) {
        T result;
        try {
            // The target is an array of memberClass, e.g. Foo.class yields a Foo[]; the cast to T
            // is unchecked, so a mismatched T fails at the caller.
            result = getMapper().readValue(entityData, factory.constructArrayType(memberClass));
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            result = null;
        }
        return result;
    }

    public static <T> T toArray(InputStream entityData, Class memberClass) {
        T result;
        try {
            result = getMapper().readValue(entityData, factory.constructArrayType(memberClass));
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            result = null;
        }
        return result;
    }
}
