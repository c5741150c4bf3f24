/*
 * Stores menu pages and roles through the two mappers and turns flat page rows into trees. Page
 * permissions are hierarchical: addPage prefixes a child's permission with its parent's, joined by
 * '::', so 'role' under 'auth' is stored as 'auth::role'. A role stores its permission list as one
 * JSON string. At startup, when auto is enabled, it seeds an admin role and the auth menu pages,
 * checking for existing rows first so restarts do not duplicate them. Tree building expects rows
 * sorted by parent_id and parks children whose parent has not appeared yet.
 */
package com.syvira.auth.service.impl;

import com.alibaba.fastjson.JSON;
import com.syvira.auth.autoconfigure.AuthConfigure;
import com.syvira.auth.entity.AuthPage;
import com.syvira.auth.entity.AuthPageExample;
import com.syvira.auth.entity.AuthRole;
import com.syvira.auth.entity.AuthRoleExample;
import com.syvira.auth.mapper.AuthPageMapper;
import com.syvira.auth.mapper.AuthRoleMapper;
import com.syvira.auth.model.PageModel;
import com.syvira.auth.model.PermissionModel;
import com.syvira.auth.service.IPageService;
import com.syvira.auth.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service("PageServiceImpl")
public class PageServiceImpl implements IPageService {

    @Resource
    private AuthPageMapper pageMapper;

    @Resource
    private AuthRoleMapper permissionMapper;

    @Resource
    private AuthConfigure authConfigure;

    /**
     * Runs once after injection, so both mappers and authConfigure must be available before the
     * bean is usable.
     */
    @PostConstruct
    public void startCreateRole() throws Exception{
        if(authConfigure.isAuto()){
            PermissionModel permissionModel = new PermissionModel();
            permissionModel.setCreateTime(System.currentTimeMillis());
            permissionModel.setStatus(true);
            permissionModel.setName(authConfigure.getAdmin());
            permissionModel.setUpdateTime(System.currentTimeMillis());

            // The list is attached before it is filled; the model holds the same object, so the
            // later adds reach it.
            ArrayList<String> strings = new ArrayList<>();
            permissionModel.setPermissionList(strings);
            // These are the exact AuthCheck values on the controller, plus the prefixes auth,
            // auth::page and auth::role.
            strings.add("auth");
            strings.add("auth::page");
            strings.add("auth::role");
            strings.add("auth::page::list");
            strings.add("auth::page::add");
            strings.add("auth::page::update");
            strings.add("auth::role::add");
            strings.add("auth::role::update");
            strings.add("auth::role::list");

            AuthRoleExample authRoleExample = new AuthRoleExample();
            authRoleExample.createCriteria().andNameEqualTo(permissionModel.getName());
            // Skipped when a role with the admin name exists, so restarts leave an existing admin
            // role as it is.
            if(permissionMapper.countByExample(authRoleExample) == 0l){
                addAuthRole(permissionModel);
            }

            // Root page: parentId 0 makes addPage insert it without prefixing its permission.
            AuthPage parentPage = new AuthPage();
            parentPage.setParentId(0);
            parentPage.setComponent("default");
            parentPage.setCreateTime(System.currentTimeMillis());
            parentPage.setLabel("权限管理");
            parentPage.setPath("/auth");
            parentPage.setPermission("auth");
            parentPage.setType("page");

            AuthPageExample authPageExample = new AuthPageExample();
            // The root is matched by both permission and path. If it is absent, it is inserted and
            // read back, because its generated id is needed as the child's parentId.
            authPageExample.createCriteria().andPermissionEqualTo("auth").andPathEqualTo("/auth");
            List<AuthPage> authPages = pageMapper.selectByExample(authPageExample);
            if(CollectionUtils.isEmpty(authPages)){
                addPage(parentPage);
                authPages = pageMapper.selectByExample(authPageExample);
            }

            // The root row is required here. If it neither existed nor could be inserted, the list
            // is empty, get(0) throws, and bean creation fails.
            AuthPage page = authPages.get(0);
            AuthPage authPage = new AuthPage();
            // The child menu entry comes from spring.auth.menu, and its page value serves as both
            // component and path.
            authPage.setComponent(authConfigure.getMenu().getPage());
            authPage.setCreateTime(System.currentTimeMillis());
            authPage.setLabel(authConfigure.getMenu().getLabel());
            authPage.setPath(authConfigure.getMenu().getPage());
            authPage.setType(authConfigure.getMenu().getType());
            authPage.setParentId(page.getId());
            authPage.setPermission(authConfigure.getMenu().getPermission());

            // clear() drops the root lookup criteria so the same example can be reused.
            authPageExample.clear();
            // The check uses the prefixed permission because addPage will store it that way; for
            // example, root 'auth' and menu permission 'page' give 'auth::page'. At this point
            // authPage still holds the short form.
            authPageExample.createCriteria().andPermissionEqualTo(page.getPermission() + "::" + authPage.getPermission())
                    .andPathEqualTo(authPage.getPath());
            if(pageMapper.countByExample(authPageExample) == 0l){
                addPage(authPage);
            }

        }
    }

    @Override
    public List<PageModel> getAllPage(List<String> list) {
        AuthPageExample pageExample = new AuthPageExample();
        // Only pages whose permission is in the list are selected. A page whose parent is not
        // selected can never be placed, so it is left out of the tree.
        pageExample.createCriteria().andPermissionIn(list);
        // Sorting by parent_id puts roots (parent 0) first and lets most children follow their
        // parent. The rest go through the waiting list in parsePages.
        pageExample.setOrderByClause("parent_id asc");
        List<AuthPage> authPages = pageMapper.selectByExample(pageExample);
        return parsePages(authPages);
    }

    @Override
    public List<PageModel> getPageAll() {
        AuthPageExample authPageExample = new AuthPageExample();
        // An empty example selects every page, with the same ordering that parsePages relies on.
        authPageExample.setOrderByClause("parent_id asc");
        List<AuthPage> authPages = pageMapper.selectByExample(authPageExample);
        return parsePages(authPages);
    }

    @Override
    public PermissionModel getPermissionList(Integer roleId) {
        AuthRoleExample permissionExample = new AuthRoleExample();
        permissionExample.createCriteria().andIdEqualTo(roleId);
        List<AuthRole> permissions = permissionMapper.selectByExampleWithBLOBs(permissionExample);
        // Returns null when no role has this id.
        if(CollectionUtils.isEmpty(permissions)){
            return null;
        }
        AuthRole authRole = permissions.get(0);
        // The cast works only when the mapper returns PermissionModel instances.
        PermissionModel permissionModel = (PermissionModel) authRole;
        permissionModel.reloadPermission();
        return permissionModel;
    }

    @Override
    public String addPage(AuthPage page) {
        // Checks run in order: required strings, then parentId, then uniqueness. The first failing
        // check's message is returned.
        if(StringUtils.isEmpty(page.getPermission())
                || StringUtils.isEmpty(page.getLabel())
                || StringUtils.isEmpty(page.getPath())
                || StringUtils.isEmpty(page.getComponent())){
            return "权限标识,路径或页面不能为空";
        }
        if(page.getParentId() == null){
            return "上级不能为空";
        }

        AuthPageExample pageExample = new AuthPageExample();
        pageExample.createCriteria().andPathEqualTo(page.getPath());
        // The first duplicate check is path = X OR permission = Y, and it compares the raw,
        // unprefixed permission.
        pageExample.or().andPermissionEqualTo(page.getPermission());
        if(pageMapper.countByExample(pageExample) > 0l){
            return "该权限标识或路径已存在";
        }
        // parentId is known to be non-null here, so unboxing cannot throw. Top-level pages skip
        // the parent lookup and keep their permission unprefixed.
        if(page.getParentId() == 0){
            if(pageMapper.insertSelective(page) > 0){
                return null;
            }else{
                return "添加失败";
            }
        }
        pageExample.clear();
        pageExample.createCriteria().andIdEqualTo(page.getParentId());
        List<AuthPage> authPages = pageMapper.selectByExample(pageExample);
        if(CollectionUtils.isEmpty(authPages)){
            return "上级不存在";
        }
        pageExample.clear();
        AuthPage authPage = authPages.get(0);
        // For example, parent 'auth' and page 'role' give 'auth::role'. The caller's object is
        // changed, so after the call it holds the stored permission.
        String permission = authPage.getPermission() + "::" + page.getPermission();
        page.setPermission(permission);
        pageExample.createCriteria().andPermissionEqualTo(permission);
        // This second check uses the prefixed form, because the first one only matched the short
        // permission.
        if(pageMapper.countByExample(pageExample) > 0l){
            return "该权限标识或路径已存在";
        }
        // A count of 0 from insertSelective means no row was written, and the method reports
        // failure.
        if(pageMapper.insertSelective(page) > 0){
            return null;
        }else{
            return "添加失败";
        }
    }

    // 只能更新 名字图标路径这些东西
    @Override
    public boolean updatePage(Integer pageId, AuthPage page) {
        // An unknown pageId returns false without writing anything.
        AuthPage authPage = pageMapper.selectByPrimaryKey(pageId);
        if(authPage == null){
            return false;
        }
        // id, permission, type and createTime are forced to their stored values, so a body cannot
        // change them. Other fields, such as label, path, component and parentId, come from the
        // body.
        page.setId(authPage.getId());
        page.setPermission(authPage.getPermission());
        page.setType(authPage.getType());
        page.setCreateTime(authPage.getCreateTime());
        page.setUpdateTime(System.currentTimeMillis());
        // A selective update leaves columns untouched where the body's field is null.
        return pageMapper.updateByPrimaryKeySelective(page) > 0;
    }

    @Override
    public String addAuthRole(PermissionModel permissionModel) {
        AuthRoleExample authRoleExample = new AuthRoleExample();
        // Role names must be unique. Any existing row with the same name makes this return an
        // error message without inserting.
        authRoleExample.createCriteria().andNameEqualTo(permissionModel.getName());
        if(permissionMapper.countByExample(authRoleExample) > 0l){
            return "角色名称已存在";
        }
        AuthRole authRole = JSONUtils.copyToObject(permissionModel, AuthRole.class);
        // The permission list becomes a JSON array string, for example ["auth","auth::page"],
        // stored in the role's permission field.
        String jsonString = JSON.toJSONString(permissionModel.getPermissionList());
        authRole.setPermission(jsonString);
        return permissionMapper.insertSelective(authRole) > 0 ? null : "添加失败";
    }

    @Override
    public boolean updateAuthRole(Integer roleId, PermissionModel permissionModel) {
        AuthRoleExample authRoleExample = new AuthRoleExample();
        // Rejects the update only when a different role (id != roleId) already has the name, so a
        // role can keep its own name.
        authRoleExample.createCriteria().andIdNotEqualTo(roleId).andNameEqualTo(permissionModel.getName());
        if(permissionMapper.countByExample(authRoleExample) > 0l){
            return false;
        }
        authRoleExample.clear();
        authRoleExample.createCriteria().andIdEqualTo(roleId);
        // Plain selectByExample is enough here, because only the stored id and createTime are
        // used.
        List<AuthRole> authRoles = permissionMapper.selectByExample(authRoleExample);
        if(CollectionUtils.isEmpty(authRoles)){
            return false;
        }
        AuthRole storedRole = authRoles.get(0);
        AuthRole authRole = JSONUtils.copyToObject(permissionModel, AuthRole.class);
        authRole.setId(storedRole.getId());
        authRole.setPermission(JSON.toJSONString(permissionModel.getPermissionList()));
        authRole.setCreateTime(storedRole.getCreateTime());
        // Non-selective update: every other column of the copied role is written, including null
        // ones. Creation time is kept from the stored row.
        return permissionMapper.updateByPrimaryKeyWithBLOBs(authRole) > 0;
    }

    @Override
    public List<AuthRole> getAuthRoleAll() {
        // Lists every role through the non-WithBLOBs select.
        return permissionMapper.selectByExample(new AuthRoleExample());
    }

    // 返回树形结构
    private List<PageModel> parsePages(List<AuthPage> authPageList){
        // Builds a tree. pathMap maps a page id to its index path, so [2,0] means
        // pageModels[2].children[0]. Pages whose parent is not yet placed wait in waitingModels.
        List<PageModel> pageModels = new ArrayList<>();
        List<PageModel> waitingModels = new ArrayList<>();

        Map<Integer, List<Integer>> pathMap = new HashMap<>();
        // Example with rows ordered by parent_id: R(id 4, parent 0), C(id 5, parent 3), P(id 3,
        // parent 4). R is placed at [0] and C waits. P is placed at [0,0], then adopts C at
        // [0,0,0].
        for(int i=0; i<authPageList.size(); i++){
            AuthPage authPage = authPageList.get(i);
            // Each row is copied into a PageModel so it can hold children.
            PageModel pageModel = JSONUtils.copyToObject(authPage, PageModel.class);
            // 放进去成功
            boolean placed = placePageModel(pageModels, pathMap, pageModel);
            // Only a page that has been placed can adopt, because adoption reads its pathMap
            // entry.
            if(!CollectionUtils.isEmpty(waitingModels)
                    && placed){
                adoptWaitingModels(waitingModels, pathMap, pageModel);
            }
            if(!placed){
                waitingModels.add(pageModel);
            }
        }
        // Pages whose parent never appears stay in waitingModels and are absent from the result.
        return pageModels;
    }

    // 顶级放在哪
    private boolean placePageModel(List<PageModel> pageModelList, Map<Integer, List<Integer>> pathMap, PageModel pageModel){
        // Returns false, without changing anything, when the parent has no recorded path yet.
        List<Integer> path = new ArrayList<>();
        // parentId 0 marks a root; its path is its index in the top list, so the third root gets
        // [2].
        if(pageModel.getParentId() == 0){
            pageModelList.add(pageModel);
            path.add(pageModelList.size() - 1);
            pathMap.put(pageModel.getId(), path);
            return true;
        }
        List<Integer> parentPath = pathMap.get(pageModel.getParentId());
        if(CollectionUtils.isEmpty(parentPath)){
            return false;
        }
        // The walk consumes a copy, because steps.remove would otherwise shorten the list stored
        // in pathMap and corrupt later lookups.
        List<Integer> steps = JSONUtils.deepCopyArray(parentPath, Integer.class);
        PageModel model = pageModelList.get(steps.get(0));
        steps.remove(0);
        while(!CollectionUtils.isEmpty(steps)){
            model = model.getChildren().get(steps.get(0));
            steps.remove(0);
        }
        model.getChildren().add(pageModel);
        // The child's path is the parent's path plus the new index; a parent at [2,0] that already
        // has one child gives [2,0,1].
        List<Integer> childPath = JSONUtils.deepCopyArray(parentPath, Integer.class);
        childPath.add(model.getChildren().size() - 1);
        pathMap.put(pageModel.getId(), childPath);
        return true;
    }

    private void adoptWaitingModels(List<PageModel> waitingModelList, Map<Integer, List<Integer>> pathMap, PageModel pageModel){
        // Collects the waiting pages whose parentId equals this page's id.
        List<PageModel> children = waitingModelList.stream().filter((model) -> {
            return model.getParentId().equals(pageModel.getId());
        }).collect(Collectors.toList());
        // Each adopted page's path is this page's path plus its index among the children. An
        // adopted page then adopts its own waiting children.
        List<Integer> parentPath = pathMap.get(pageModel.getId());
        for(int i=0; i<children.size(); i++){
            PageModel model = children.get(i);
            // The size is read before add, so it equals the new child's index.
            int size = pageModel.getChildren().size();
            pageModel.getChildren().add(model);
            List<Integer> childPath = JSONUtils.deepCopyArray(parentPath, Integer.class);
            childPath.add(size);
            pathMap.put(model.getId(), childPath);
            adoptWaitingModels(waitingModelList, pathMap, model);
        }
    }
}
