/*
 * Wraps one shared default Gson instance to convert between JSON and objects. In debuggable builds
 * fromJson times each parse and logs any that take more than 20 ms of thread time. toJson catches
 * errors and returns an empty object instead. The two parseList overloads convert each element of
 * a JSON array into the given class.
 */
package tv.mango.basesdk.api.util.json;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.athena.klog.api.KLog;
import tv.mango.basesdk.api.BasicConfig;

/**
 * 转换json的工具
 */
public class JsonParser {

    public static Gson gson = new GsonBuilder().create();

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        // currentThreadTimeMillis counts only this thread's CPU time, so time spent blocked is
        // left out of the 20 ms check.
        long beginMills = SystemClock.currentThreadTimeMillis();
        try {
            return gson.fromJson(json, classOfT);
        } finally {
            if (BasicConfig.getInstance().isDebuggable()) {
                long timeCost = SystemClock.currentThreadTimeMillis() - beginMills;
                if (timeCost > 20) {
                    Log.e("JsonParse", "cost to much time clz:" + classOfT.getName() + ",t:" + timeCost);
                }
            }
        }
    }

    public static String toJson(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (Throwable e) {
            KLog.error(JsonParser.class.getSimpleName(), "jdoe", e);
        }
        return "{}";
    }

    public static <T> List<T> parseList(String json, Class<T> cls) throws Exception {
        List<T> list = new ArrayList<T>();
        // Null or empty input returns an empty list, while JSON that is not an array makes
        // getAsJsonArray throw.
        if (!TextUtils.isEmpty(json)) {
            com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
            JsonElement element = parser.parse(json);
            for (JsonElement e : element.getAsJsonArray()) {
                list.add(gson.fromJson(e, cls));
            }
        }
        return list;
    }

    public static <T> List<T> parseList(JsonArray array, Class<T> cls) throws Exception {
        List<T> list = new ArrayList<T>();
        Iterator<JsonElement> it = array.iterator();
        while (it.hasNext()) {
            JsonElement e = it.next();
            // This overload goes through fromJson, so each element gets the slow-parse check; the
            // string overload skips it.
            list.add(fromJson(e, cls));
        }
        return list;
    }

    private static class NumberSerializer implements JsonSerializer<Number> {

        @Override
        public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

}
