package com.syvira.example;

import javax.servlet.http.HttpSession;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example host application. /login stands for the host's login: it puts the user's role id into
 * the session, where AuthService reads it.
 */
@SpringBootApplication
@RestController
public class ExampleApplication {

    public static void main(String[] args){
        SpringApplication.run(ExampleApplication.class, args);
    }

    @RequestMapping("/login")
    public String login(@RequestParam(name="roleId") Integer roleId, HttpSession session){
        session.setAttribute("roleId", roleId);
        return "登录成功";
    }
}
