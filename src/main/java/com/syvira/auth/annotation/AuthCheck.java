/*
 * Runtime method annotation whose value is the permission string that AuthHandlerInterceptor hands
 * to AuthService.checkAuth.
 */
package com.syvira.auth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthCheck {

    String value() default "";
}
