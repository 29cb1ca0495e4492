package com.lantanor.pet.model;

import com.lantanor.pet.annotation.Ignore;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the models: parse fills every field, the superclasses' too, from the JSON key of the same
 * name by reflection (String as optString, int as optInt, double as optDouble with 0 default,
 * boolean as optBoolean). Static fields and fields marked {@link Ignore} are left to the callers.
 */
public abstract class BaseModel {

    public void parse(JSONObject object) {
        if (object == null) {
            return;
        }
        for (Class<?> c = getClass(); c != BaseModel.class; c = c.getSuperclass()) {
            parseFields(c, object);
        }
    }

    private void parseFields(Class<?> c, JSONObject object) {
        for (Field field : c.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Ignore.class)) {
                continue;
            }
            String key = field.getName();
            Class<?> type = field.getType();
            field.setAccessible(true);
            try {
                if (type == String.class) {
                    field.set(this, object.optString(key));
                } else if (type == int.class) {
                    field.setInt(this, object.optInt(key));
                } else if (type == double.class) {
                    field.setDouble(this, object.optDouble(key, 0));
                } else if (type == boolean.class) {
                    field.setBoolean(this, object.optBoolean(key));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
