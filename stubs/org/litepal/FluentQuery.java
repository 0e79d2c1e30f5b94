/*
 * Stand-in for LitePal's query builder (org.litepal is not served by any registry reached here): runs the
 * where clause as given and reads each row, in id order, into a new model object.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds each model by reflection from the columns matched by field name. Only where and find are
 * offered here, while LitePal's FluentQuery also chains select, order, limit and offset before
 * find.
 */
public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String table = LitePal.table(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] arguments = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> models = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(table, null, where, arguments, null, null, "id")) {
            List<Field> fields = LitePal.columns(modelClass);
            Field id = LitePalSupport.class.getDeclaredField("baseObjId");
            id.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = LitePal.newInstance(modelClass);
                for (Field field : fields) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (type == int.class) field.setInt(model, cursor.getInt(column));
                    else if (type == long.class) field.setLong(model, cursor.getLong(column));
                    else if (type == boolean.class) field.setBoolean(model, cursor.getInt(column) != 0);
                    else if (type == float.class) field.setFloat(model, cursor.getFloat(column));
                    else if (type == double.class) field.setDouble(model, cursor.getDouble(column));
                    else if (type == short.class) field.setShort(model, cursor.getShort(column));
                    else if (type == byte.class) field.setByte(model, (byte) cursor.getInt(column));
                    else if (type == char.class) {
                        String text = cursor.getString(column);
                        field.setChar(model, text == null || text.isEmpty() ? '\0' : text.charAt(0));
                    } else field.set(model, cursor.getString(column));
                }
                id.setLong(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
        return models;
    }
}
