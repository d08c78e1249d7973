/*
 * Runtime field annotation read by reflection: createTable turns each annotated field into a
 * column, using type() as its SQL type and adding primary key autoincrement when id() is true.
 */
package com.valsano.yny.comm.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import androidx.annotation.NonNull;

/**
 * <br>Description 字段注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SqliteField {
	/**表字段是否为Id 默认false*/
	public boolean id() default false;
	/**表字段类型*/
	public String type() default "varchar(255)";
	
	public boolean exist() default true;
	
	/*绑定类*/
	public Class  clz() default NonNull.class;
	
}
