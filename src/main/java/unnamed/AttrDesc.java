/*
 * Declares a field annotation kept at runtime, so edit views can read each entity field's display
 * settings by reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体字段的编辑描述, CommAttrView 通过反射读取: 排序序号、标题、视图类型、是否只读、取值别名。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AttrDesc {
    int index() default 0;

    String title() default "";

    /**
     * 视图类型: 2 性别单选, 5 数字输入, 其余为文本输入。
     */
    int vt() default 0;

    /**
     * Defaults to false, so annotated fields are editable unless marked.
     */
    boolean readonly() default false;

    /**
     * 按数值下标显示的别名, 为空时显示原值。
     */
    String[] alias() default {};
}
