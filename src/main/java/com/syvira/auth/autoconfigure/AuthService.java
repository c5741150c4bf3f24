package com.syvira.auth.autoconfigure;

import com.syvira.auth.model.PermissionModel;
import com.syvira.auth.service.IPageService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Permission keys of the current user. The user's role id is the Integer session attribute roleId
 * that the host application sets at login. A host replaces this bean by defining its own.
 */
public class AuthService {

    @Resource
    private IPageService pageService;

    /**
     * The keys of the session's role; empty without a role, for an unknown role or a role without
     * keys.
     */
    public List<String> getAuthPermission(){
        HttpSession session = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getSession(false);
        Object roleId = session == null ? null : session.getAttribute("roleId");
        PermissionModel permissionModel = roleId == null ? null : pageService.getPermissionList((Integer) roleId);
        if(permissionModel == null || permissionModel.getPermissionList() == null){
            return new ArrayList<>();
        }
        return permissionModel.getPermissionList();
    }

    public boolean checkAuth(String key){
        return getAuthPermission().contains(key);
    }
}
