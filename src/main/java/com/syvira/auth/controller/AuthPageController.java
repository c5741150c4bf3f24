/*
 * REST endpoints under /auth for listing, adding and updating menu pages and roles. Guarded
 * endpoints carry an AuthCheck permission that the interceptor verifies before the method runs.
 * Service results map onto WebResponse: a null error string or true becomes success, and anything
 * else becomes an error response carrying the message.
 */
package com.syvira.auth.controller;

import com.syvira.auth.annotation.AuthCheck;
import com.syvira.auth.autoconfigure.AuthService;
import com.syvira.auth.entity.AuthPage;
import com.syvira.auth.entity.AuthRole;
import com.syvira.auth.model.PageModel;
import com.syvira.auth.model.PermissionModel;
import com.syvira.auth.service.IPageService;
import com.syvira.auth.utils.WebResponse;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auth")
public class AuthPageController {

    @Resource
    private AuthService authService;

    @Resource
    private IPageService pageService;

    // 获取自己的页面
    @RequestMapping("/page/get")
    public WebResponse getPage(){
        // Pages are filtered by the caller's permission strings from AuthService, and the service
        // returns them as a tree.
        List<String> pathList = authService.getAuthPermission();
        List<PageModel> pageModelList = pageService.getAllPage(pathList);
        return WebResponse.success(pageModelList);
    }

    /**
     * This is the target of the interceptor's 301 on a failed check. It carries no AuthCheck, so a
     * denied request is not redirected again.
     */
    @RequestMapping("/unAuth")
    public WebResponse unAuth(){
        return WebResponse.unAuth();
    }


    /**
     * Among the page endpoints only this one is POST-only. The others use RequestMapping without a
     * method, so they accept any HTTP method.
     */
    @AuthCheck("auth::page::list")
    @PostMapping("/page/all")
    public WebResponse getPageAll(){
        return WebResponse.success(pageService.getPageAll());
    }

    @AuthCheck("auth::page::add")
    @RequestMapping("/page/add")
    public WebResponse addPage(@RequestBody AuthPage authPage){
        // null means the page was inserted. Otherwise the service's message, for example a missing
        // field, a duplicate or a missing parent, is sent back as the error.
        String errorInfo = pageService.addPage(authPage);
        if(errorInfo == null){
            return WebResponse.success(null);
        }else{
            return WebResponse.createError(errorInfo);
        }
    }

    @AuthCheck("auth::page::update")
    @RequestMapping("/page/update")
    public WebResponse updatePage(@RequestParam(name="pageId") Integer pageId, @RequestBody AuthPage page){
        // pageId comes from the query string. The service replaces the body's id, permission, type
        // and createTime with the stored values.
        return pageService.updatePage(pageId, page) ? WebResponse.success("更新成功") : WebResponse.createError("更新失败");
    }

    @AuthCheck("auth::role::add")
    @RequestMapping(value = "/role/add", method = RequestMethod.POST)
    public WebResponse roleAdd(@RequestBody PermissionModel authRole){
        String result = pageService.addAuthRole(authRole);
        return result == null ? WebResponse.success("") : WebResponse.createError(result);
    }

    @AuthCheck("auth::role::update")
    @RequestMapping("/role/update")
    public WebResponse updateRole(@RequestParam(name="roleId") Integer roleId, @RequestBody PermissionModel permissionModel){
        // false covers both a name already used by another role and an unknown roleId, so the
        // client sees the same error for both.
        return pageService.updateAuthRole(roleId, permissionModel) ? WebResponse.success(null) : WebResponse.createError("更新失败");
    }

    @AuthCheck("auth::role::list")
    @RequestMapping("/role/list")
    public WebResponse getRoleList(){
        List<AuthRole> authRoles = pageService.getAuthRoleAll();
        return WebResponse.success(authRoles);
    }

}
