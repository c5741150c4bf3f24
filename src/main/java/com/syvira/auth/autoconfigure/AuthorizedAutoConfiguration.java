/*
 * Spring configuration that wires the auth module. It registers the page service, AuthService, the
 * controller, the MVC configuration and its interceptor, and an AuthConfigure bound from
 * spring.auth properties.
 */
package com.syvira.auth.autoconfigure;

import com.syvira.auth.controller.AuthPageController;
import com.syvira.auth.service.IPageService;
import com.syvira.auth.service.impl.PageServiceImpl;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Registers every interface in com.syvira.auth.mapper, including AuthRoleMapper, which has no Mapper
 * annotation.
 */
@MapperScan(basePackages = "com.syvira.auth.mapper")
@Configuration
public class AuthorizedAutoConfiguration {

    /**
     * This bean has no ConditionalOnMissingBean, unlike the four beans after it, so it is
     * registered whether or not the application defines its own.
     */
    @Bean
    public IPageService pageService(){
        return new PageServiceImpl();
    }

    /**
     * ConditionalOnMissingBean lets an application supply its own AuthService, controller, MVC
     * configuration or interceptor, and this default is then not created.
     */
    @Bean
    @ConditionalOnMissingBean(AuthService.class)
    public AuthService authService(){
        return new AuthService();
    }

    @Bean
    @ConditionalOnMissingBean(AuthPageController.class)
    public AuthPageController authPageController(){
        return new AuthPageController();
    }

    @Bean
    @ConditionalOnMissingBean(WebMvcConfigure.class)
    public WebMvcConfigure webMvcConfigurer(){
        return new WebMvcConfigure();
    }

    @Bean
    @ConditionalOnMissingBean(AuthHandlerInterceptor.class)
    public AuthHandlerInterceptor authHandlerInterceptor(){
        return new AuthHandlerInterceptor();
    }

    /**
     * Binds spring.auth.* properties onto AuthConfigure. PageServiceImpl reads the auto flag, the
     * admin name and the menu settings at startup, so these must be bound before it initialises.
     */
    @Bean
    @ConfigurationProperties(prefix = "spring.auth")
    public AuthConfigure authConfigure(){
        return new AuthConfigure();
    }

}
