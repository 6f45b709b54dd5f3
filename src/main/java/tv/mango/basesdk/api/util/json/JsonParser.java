package tv.mango.basesdk.api.util.json;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.e;
import com.google.gson.f;
import com.google.gson.h;
import com.google.gson.k;
import com.google.gson.n;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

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

    public static e gson = new f().a().b();

    public static <T> T fromJson(k json, Class<T> classOfT) {
        // currentThreadTimeMillis counts only this thread's running time, so time spent blocked is
        // left out of the cost.
        long beginMills = SystemClock.currentThreadTimeMillis();
        try {
            return gson.a(json, classOfT);
        } finally {
            // Checked only in debuggable builds. It sits in finally so it also runs when parsing
            // throws, and it logs when the cost is above 20 ms.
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
            return gson.a(obj);
        } catch (Throwable e) {
            KLog.a(JsonParser.class.getSimpleName(), "jdoe", e);
        }
        // Any serialization failure is logged and an empty JSON object is returned.
        return "{}";
    }

    public static <T> List<T> parseList(String json, Class<T> cls) throws Exception {
        List<T> list = new ArrayList<T>();
        // Null or empty input gives an empty list without parsing.
        if (!TextUtils.isEmpty(json)) {
            n parser = new n();
            k element = parser.a(json);
            for (k e : element.l()) {
                list.add(gson.a(e, cls));
            }
        }
        return list;
    }

    public static <T> List<T> parseList(h array, Class<T> cls) throws Exception {
        List<T> list = new ArrayList<T>();
        Iterator<k> it = array.iterator();
        while (it.hasNext()) {
            k e = it.next();
            // Goes through fromJson, so each element gets the debug timing check, unlike the
            // String overload.
            list.add(fromJson(e, cls));
        }
        return list;
    }

    private static class NumberSerializer implements q<Number> {

        @Override
        public k a(Number src, Type typeOfSrc, p context) {
            return new o(src);
        }
    }

}
