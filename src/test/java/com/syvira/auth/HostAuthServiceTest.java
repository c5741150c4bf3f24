/*
 * Loads the example application together with HostConfig, whose AuthService bean returns the fixed
 * keys auth and auth::page::list for every request. No request here carries a session, so each
 * outcome comes from that fixed list rather than from a logged-in role.
 */
package com.syvira.auth;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.syvira.auth.autoconfigure.AuthService;
import com.syvira.example.ExampleApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.test.web.servlet.MockMvc;

/**
 * A host application's own AuthService bean takes the place of the default one.
 */
@SpringBootTest(classes = {ExampleApplication.class, HostAuthServiceTest.HostConfig.class})
@AutoConfigureMockMvc
class HostAuthServiceTest {

    // A static nested class, so it can be listed in SpringBootTest's classes. Its anonymous
    // subclass overrides only getAuthPermission, so checkAuth, which calls it, uses the fixed keys
    // as well.
    static class HostConfig {
        @Bean
        AuthService hostAuthService(){
            return new AuthService(){
                @Override
                public List<String> getAuthPermission(){
                    return Arrays.asList("auth", "auth::page::list");
                }
            };
        }
    }

    @Autowired
    private MockMvc mvc;

    @Test
    void interceptorAndPageGetUseHostAuthService() throws Exception {
        // auth::page::list is enough to pass the check for page/all.
        mvc.perform(post("/auth/page/all")).andExpect(status().isOk());
        // The list lacks auth::role::list, so the role list request is redirected.
        mvc.perform(get("/auth/role/list")).andExpect(status().isMovedPermanently());
        // Only the root matches one of the fixed keys; the root's children need keys that are
        // absent from the list, so it has none.
        mvc.perform(get("/auth/page/get"))
                .andExpect(jsonPath("$.data[0].permission").value("auth"))
                .andExpect(jsonPath("$.data[0].children.length()").value(0));
    }
}
