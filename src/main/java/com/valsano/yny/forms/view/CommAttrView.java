/*
 * Builds an edit form from the fields of any object that carry AttrDesc, using reflection both to
 * read and to write values. setData collects the annotated fields into a sorted map. addItem then
 * reads each field through an accessor, inflates a row whose layout depends on the vt code, binds
 * it, and separates rows with 1-pixel grey lines. Sex rows write the chosen radio button back into
 * the object through a matching set method, while text rows only display values.
 */
package com.valsano.yny.forms.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsano.yny.comm.util.ClassUtil;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.forms.R;
import com.valsano.yny.forms.edit.MyNumberEditText;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AttrDesc;
import androidx.annotation.Nullable;

public class CommAttrView extends LinearLayout {
    public CommAttrView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 反射获取 entity 的注解字段
     */
    public static Map<String, AttrDesc> getAnnotatedFields(Class clazz) {
        // Keys have the form index_name_Type, so index 3 on int age gives 3_age_int. The TreeMap
        // orders keys as strings, so 10_… sorts before 2_…. Field names must not contain '_'
        // because addItem splits the key on it.
        Map<String, AttrDesc> map = new TreeMap<>();
        // getDeclaredFields sees only fields declared on this class, not inherited ones.
        Field[] fields = clazz.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isAnnotationPresent(AttrDesc.class)) {
                AttrDesc desc = fields[i].getAnnotation(AttrDesc.class);
                String type = fields[i].getType().getSimpleName();
                String key = desc.index() + "_" + fields[i].getName() + "_" + type;
                map.put(key, desc);
            }
        }
        return map;
    }

    /**
     * 执行 方法
     */
    public static <T> Object invokeNoArgMethod(String methodName, T instance) {
        try {
            // Looks up only methods declared on the instance's own class; lookup, access and
            // invocation failures are all rethrown unchecked.
            Method method = instance.getClass().getDeclaredMethod(methodName);
            return method.invoke(instance);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    public static void onSexChecked(String field, Object data, RadioGroup group, int checkedId) {
        // Any id other than the two sex buttons leaves v empty, and Integer.parseInt then throws
        // NumberFormatException.
        String v = "";
        if (checkedId == R.id.sex_boy) {
            v = "1";
        } else if (checkedId == R.id.sex_girl) {
            v = "0";
        }
        // field arrives already capitalised from addItem, so age yields setAge.
        String methodName = "set" + field;
        invokeSetter(methodName, Integer.parseInt(v), data);
    }

    public static <T> void invokeSetter(String methodName, Object value, T instance) {
        try {
            // Takes the first declared method with this name whatever its parameters; if none
            // matches, the value is not written and nothing is reported.
            Method[] methods = instance.getClass().getDeclaredMethods();
            Method method = null;
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(methodName)) {
                    method = methods[i];
                    break;
                }
            }
            if (method != null) {
                method.invoke(instance, value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }



    public final void bindTextItem(View view, AttrDesc desc, Object value) {
        TextView title = view.findViewById(R.id.item_title);
        EditText editText = view.findViewById(R.id.item_value);
        MyNumberEditText myNumberEditText = view.findViewById(R.id.per_position);

        ImageView iconImg = view.findViewById(R.id.item_start_icon);
        ImageView iconArr = view.findViewById(R.id.icon_arr);

        ImageView itemIcon = view.findViewById(R.id.item_icon);


        title.setText(desc.title());
        String v = ValueGetUtil.getValue(value);
        // vt 5 swaps the plain field for the number editor and skips the readonly and alias
        // handling below.
        if (desc.vt() == 5){
            editText.setVisibility(GONE);
            myNumberEditText.setVisibility(VISIBLE);
            myNumberEditText.setText(v);

        }else {
            editText.setText(v);
            if (desc.readonly()) {
                editText.setEnabled(false);
            }
            if (desc.alias().length > 0){
                // With aliases, the stored value is an index into them: alias {"No","Yes"} and
                // value "1" show Yes, while a non-numeric or out-of-range value throws.
                int index = Integer.parseInt(v);
                editText.setText(desc.alias()[index]);
            }
        }
    }


    public <T> void setData(T data) {
        if (data != null) {
            // Entries come in key order, and n counts rows so addItem knows which row is last.
            Map<String, AttrDesc> attrsMap = getAnnotatedFields(data.getClass());
            int n = 0;
            for (Map.Entry<String, AttrDesc> entry : attrsMap.entrySet()) {
                addItem(n, entry.getKey(), entry.getValue(), data, attrsMap.size());
                n++;
            }
        } else {
            // A null object shows a single message row instead of a form.
            TextView msg = new TextView(getContext());
            msg.setText("没有需要编辑的内容");
            addView(msg);
        }
    }

    public final int layoutForType(int vt) {
        int layout = R.layout.comm_attr_item;
        switch (vt) {
            case 2:
                layout = R.layout.comm_attr_sex;
                break;
        }
        return layout;
    }

    /**
     * 添加元素
     */
    public final <T> void addItem(int n, String key, AttrDesc value, T data, int size) {
        String[] inText = key.split("_");
        String fieldName = inText[1];

        String methodName = "";
        // For Boolean or boolean fields the field name itself is called as the accessor, e.g.
        // isActive(); other types call get plus the capitalised name, e.g. getAge().
        if ("Boolean boolean".contains(inText[2])) {
            methodName = "";
        } else {
            methodName = "get";
            fieldName = ClassUtil.firstCharUpCase(inText[1]);
        }

        Object fieldValue = invokeNoArgMethod(methodName + fieldName, data);
        int layoutResId = layoutForType(value.vt());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the row's root layout parameters from XML are dropped and
        // addView applies defaults.
        View view = inflater.inflate(layoutResId, null, false);
        addView(view);

        switch (value.vt()) {
            case 2:
                bindSexItem(view, value.title(), fieldValue, data, fieldName);
                break;
            // Codes 1, 3 and 4 keep the inflated generic row but bind nothing to it.
            case 1:
            case 3:
            case 4:
                
                break;
            default:
                bindTextItem(view, value, fieldValue);
                break;
        }

        // No line after the last row: with 3 rows, lines follow rows 0 and 1.
        if (n < size - 1) {
            LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            View borderView = new View(getContext());
            borderView.setBackgroundColor(Color.parseColor("#DADADA"));
            borderView.setLayoutParams(params);
            addView(borderView);
        }
    }

    /**
     * 绑定内容
     */
    public <T> void bindSexItem(View view, String text, Object value, T data, String fieldName) {
        TextView title = view.findViewById(R.id.item_title);
        RadioGroup radioGroup = view.findViewById(R.id.sex_radio);

        title.setText(text);

        String sexV = ValueGetUtil.getValue(value);
        // Values other than "0" and "1" leave neither button checked.
        if ("0".equals(sexV)) {
            radioGroup.check(R.id.sex_girl);
        } else if ("1".equals(sexV)) {
            radioGroup.check(R.id.sex_boy);
        }
        // Attached after the initial check so that showing the stored value does not call the
        // setter back.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onSexChecked(fieldName, data, group, checkedId);
        });
    }
}
