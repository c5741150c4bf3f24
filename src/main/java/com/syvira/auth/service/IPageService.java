/*
 * Page and role management used by the controller. Add methods return an error message or null,
 * update methods return false on failure, and page listings come back as trees of PageModel.
 */
package com.syvira.auth.service;

import com.syvira.auth.entity.AuthPage;
import com.syvira.auth.entity.AuthRole;
import com.syvira.auth.model.PageModel;
import com.syvira.auth.model.PermissionModel;

import java.util.List;

public interface IPageService {

    List<PageModel> getAllPage(List<String> pathList);

    List<PageModel> getPageAll();

    PermissionModel getPermissionList(Integer roleId);

    String addPage(AuthPage authPage);

    boolean updatePage(Integer pageId, AuthPage page);

    String addAuthRole(PermissionModel authRole);

    boolean updateAuthRole(Integer roleId, PermissionModel permissionModel);

    List<AuthRole> getAuthRoleAll();
}
