/*
 * Spring MVC interceptor that runs before a handler. It looks for AuthCheck on the target
 * controller method and asks AuthService whether its value is granted. A denied request gets a 301
 * redirect to the unAuth endpoint, and returning false stops the handler from running.
 */
package com.syvira.auth.autoconfigure;

import com.syvira.auth.annotation.AuthCheck;

import java.lang.reflect.Method;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

@Configuration
public class AuthHandlerInterceptor implements HandlerInterceptor {

    @Resource
    private AuthService authService;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // This compares exact classes, so handlers that are not plain HandlerMethod instances,
        // such as static resources, skip the check and proceed.
        if(handler.getClass().equals(HandlerMethod.class)){
            HandlerMethod handlerMethod = (HandlerMethod)handler;
            Method method = handlerMethod.getMethod();
            if(method.isAnnotationPresent(AuthCheck.class)){
                AuthCheck annotation = method.getAnnotation(AuthCheck.class);
                // An annotation left at its default empty value is still passed to checkAuth;
                // AuthService alone decides the outcome.
                if(!authService.checkAuth(annotation.value())){
                    response.setHeader("Location", request.getContextPath() + "/auth/unAuth");
                    response.setStatus(HttpServletResponse.SC_MOVED_PERMANENTLY);
                    return false;
                }
            }
        }
        // Methods without AuthCheck, and non-method handlers, always pass through.
        return true;
    }

}
