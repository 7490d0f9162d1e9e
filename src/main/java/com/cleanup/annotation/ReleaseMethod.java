package com.cleanup.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the static release() of a singleton manager: the method that drops the instance (and its
 * cached state) when the user logs out or the app is torn down.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ReleaseMethod {
}
