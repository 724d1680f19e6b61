/*
 * Part of the stand-in for the com.json.annotation library (not served here): makes Moshi read
 * and write the keys that @JsonField names, by renaming the keys of the class's plain adapter.
 */
package com.json.annotation;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JsonFieldAdapterFactory implements JsonAdapter.Factory {

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        Class<?> raw = Types.getRawType(type);
        final Map<String, String> keyToField = new LinkedHashMap<>();
        for (Field field : raw.getDeclaredFields()) {
            JsonField jsonField = field.getAnnotation(JsonField.class);
            if (jsonField != null) {
                keyToField.put(jsonField.value(), field.getName());
            }
        }
        if (keyToField.isEmpty()) {
            return null;
        }
        final JsonAdapter<Object> plain = moshi.nextAdapter(this, type, annotations);
        final JsonAdapter<Object> values = moshi.adapter(Object.class);
        return new JsonAdapter<Object>() {
            @Override
            public Object fromJson(JsonReader reader) throws IOException {
                Object value = reader.readJsonValue();
                return plain.fromJsonValue(value instanceof Map ? rename((Map<?, ?>) value, keyToField) : value);
            }

            @Override
            public void toJson(JsonWriter writer, Object value) throws IOException {
                Object json = plain.toJsonValue(value);
                Map<String, String> fieldToKey = new LinkedHashMap<>();
                for (Map.Entry<String, String> entry : keyToField.entrySet()) {
                    fieldToKey.put(entry.getValue(), entry.getKey());
                }
                values.toJson(writer, json instanceof Map ? rename((Map<?, ?>) json, fieldToKey) : json);
            }
        };
    }

    private static Map<Object, Object> rename(Map<?, ?> map, Map<String, String> names) {
        Map<Object, Object> renamed = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String name = names.get(String.valueOf(entry.getKey()));
            renamed.put(name != null ? name : entry.getKey(), entry.getValue());
        }
        return renamed;
    }
}
