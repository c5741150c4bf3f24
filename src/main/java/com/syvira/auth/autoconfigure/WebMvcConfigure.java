/*
 * Registers AuthHandlerInterceptor with Spring MVC for auth paths only, so AuthCheck annotations
 * are evaluated just for requests matching those patterns.
 */
package com.syvira.auth.autoconfigure;

import javax.annotation.Resource;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebMvcConfigure implements WebMvcConfigurer {

    @Resource
    private AuthHandlerInterceptor authHandlerInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(authHandlerInterceptor).addPathPatterns("**/auth/**", "/auth/**");
    }
}
