/*
 * Exercises the auth module end to end, through MockMvc requests and through direct calls to the
 * page service and mappers. Sessions come from the example /login endpoint, which stores a role
 * id, and roles are created with chosen keys to probe the permission check. Rows added by one test
 * remain for the others. So the assertions look for specific paths and names, use hasItems, or
 * compare counts against a baseline instead of exact totals, and each test uses its own role
 * names.
 */
package com.syvira.auth;

import static org.hamcrest.Matchers.hasItems;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.syvira.auth.entity.AuthPage;
import com.syvira.auth.entity.AuthPageExample;
import com.syvira.auth.entity.AuthRoleExample;
import com.syvira.auth.mapper.AuthPageMapper;
import com.syvira.auth.mapper.AuthRoleMapper;
import com.syvira.auth.model.PageModel;
import com.syvira.auth.model.PermissionModel;
import com.syvira.auth.service.IPageService;
import com.syvira.auth.service.impl.PageServiceImpl;
import com.syvira.example.ExampleApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Start-up, the permission check and every endpoint, run through the example host application on
 * its seeded H2 database, which all tests share.
 */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
class AuthApplicationTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private IPageService pageService;

    @Autowired
    private AuthPageMapper pageMapper;

    @Autowired
    private AuthRoleMapper roleMapper;

    @Test
    void startSeedsAdminRoleAndPagesOnce() throws Exception {
        // The admin role's keys must come back in exactly this order, so any change to the seeding
        // order fails here.
        assertEquals(Arrays.asList("auth", "auth::page", "auth::role", "auth::page::list", "auth::page::add",
                "auth::page::update", "auth::role::add", "auth::role::update", "auth::role::list"),
                pageService.getPermissionList(roleId("admin")).getPermissionList());
        // getPageAll returns the tree with the /auth root first. The root's first child is the
        // menu page described by spring.auth.menu, here with key auth::role.
        PageModel root = pageService.getPageAll().get(0);
        assertEquals("/auth", root.getPath());
        PageModel menu = root.getChildren().get(0);
        assertEquals("auth::role", menu.getPermission());
        assertEquals("角色管理", menu.getLabel());

        // Counts are taken as a baseline because other tests add rows. Running startCreateRole a
        // second time must leave both counts unchanged, so seeding does not duplicate what already
        // exists.
        long pages = pageMapper.countByExample(new AuthPageExample());
        long roles = roleMapper.countByExample(new AuthRoleExample());
        ((PageServiceImpl) pageService).startCreateRole();
        assertEquals(pages, pageMapper.countByExample(new AuthPageExample()));
        assertEquals(roles, roleMapper.countByExample(new AuthRoleExample()));
    }

    @Test
    void checkRedirectsDeniedRequestWithoutRunningIt() throws Exception {
        // The same page body is sent three times, and only the admin's request may store it.
        String page = pageJson(0, "拒绝", "/denied", "denied");
        // With context path /app and no session, the request gets a 301 rather than a 401 body,
        // and its Location includes the context path.
        mvc.perform(post("/app/auth/page/add").contextPath("/app").contentType(MediaType.APPLICATION_JSON).content(page))
                .andExpect(status().isMovedPermanently())
                .andExpect(header().string("Location", "/app/auth/unAuth"));
        // A role holding only auth::page::list is refused too, so listing pages does not grant
        // adding them.
        send(login(addRole("lister", "auth::page::list")), "/auth/page/add", page)
                .andExpect(status().isMovedPermanently());
        // No row with path /denied shows that the refused requests never reached the handler.
        assertEquals(0, countPath("/denied"));

        send(admin(), "/auth/page/add", page).andExpect(jsonPath("$.code").value(200));
        assertEquals(1, countPath("/denied"));
        // The redirect target itself needs no session and answers with the 401 body.
        mvc.perform(get("/auth/unAuth")).andExpect(jsonPath("$.code").value(401))
                .andExpect(jsonPath("$.message").value("没有权限"));
    }

    @Test
    void pageGetShowsOnlyTheRolesPagesAsTree() throws Exception {
        // Without a session there is no role, so the tree is empty, yet the request still gets a
        // body instead of a redirect.
        mvc.perform(get("/auth/page/get")).andExpect(jsonPath("$.data.length()").value(0));
        // Other tests add more children under /auth, but only the child whose key the role holds
        // appears, so the count is 1 whatever order the tests run in.
        mvc.perform(get("/auth/page/get").session(login(addRole("menuReader", "auth", "auth::role"))))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].permission").value("auth"))
                .andExpect(jsonPath("$.data[0].children.length()").value(1))
                .andExpect(jsonPath("$.data[0].children[0].permission").value("auth::role"));
    }

    @Test
    void pageAllShowsEveryPageAsTree() throws Exception {
        // Added through the service with key all under the root, the page is stored as auth::all.
        pageService.addPage(page(rootId(), "/auth/all", "all"));
        // Unlike page/get, this tree is not cut down to the caller's keys: admin lacks auth::all,
        // yet it still appears.
        mvc.perform(post("/auth/page/all").session(admin()))
                .andExpect(jsonPath("$.data[0].path").value("/auth"))
                .andExpect(jsonPath("$.data[0].children[*].permission", hasItems("auth::role", "auth::all")));
    }

    @Test
    void pageAddPrefixesParentKeyAndRejectsBadPages() throws Exception {
        MockHttpSession admin = admin();
        int root = rootId();
        // Key x under the root is stored as auth::x, the parent's key and its own joined by ::.
        send(admin, "/auth/page/add", pageJson(root, "新页", "/auth/x", "x")).andExpect(jsonPath("$.code").value(200));
        assertEquals("auth::x", pageByPath("/auth/x").getPermission());

        send(admin, "/auth/page/add", pageJson(root, "", "/auth/y", "y"))
                .andExpect(jsonPath("$.message").value("权限标识,路径或页面不能为空"));
        // The path /auth/x is already taken, even though the key y is new.
        send(admin, "/auth/page/add", pageJson(root, "新页", "/auth/x", "y"))
                .andExpect(jsonPath("$.message").value("该权限标识或路径已存在"));
        // The key x collides with the stored auth::x once prefixed, although the path is new.
        send(admin, "/auth/page/add", pageJson(root, "新页", "/auth/y", "x"))
                .andExpect(jsonPath("$.message").value("该权限标识或路径已存在"));
        // The path and key are otherwise free here, so only the missing parent 99999 can cause the
        // refusal.
        send(admin, "/auth/page/add", pageJson(99999, "新页", "/auth/y", "y"))
                .andExpect(jsonPath("$.message").value("上级不存在"));
    }

    @Test
    void pageUpdateChangesLabelAndPathOnly() throws Exception {
        AuthPage page = page(rootId(), "/auth/old", "old");
        // The createTime of 5 set before adding survives both the add and the update that sends 1.
        page.setCreateTime(5L);
        pageService.addPage(page);
        Integer id = pageByPath("/auth/old").getId();
        // The body also tries permission p, type menu and createTime 1, and the assertion shows
        // all three are ignored.
        send(admin(), "/auth/page/update?pageId=" + id,
                "{\"label\":\"新名\",\"path\":\"/auth/new\",\"permission\":\"p\",\"type\":\"menu\",\"createTime\":1}")
                .andExpect(jsonPath("$.data").value("更新成功"));
        AuthPage stored = pageMapper.selectByPrimaryKey(id);
        assertEquals(Arrays.asList("新名", "/auth/new", "auth::old", "page", 5L),
                Arrays.asList(stored.getLabel(), stored.getPath(), stored.getPermission(), stored.getType(), stored.getCreateTime()));

        // An unknown id yields the error message rather than a failed request.
        send(admin(), "/auth/page/update?pageId=99999", "{\"label\":\"新名\"}")
                .andExpect(jsonPath("$.message").value("更新失败"));
    }

    @Test
    void roleAddStoresKeysAndListShowsIt() throws Exception {
        // editor gets only auth::role::list, which is enough for the role list request that
        // follows while logged in as editor.
        String role = "{\"name\":\"editor\",\"status\":true,\"permissionList\":[\"auth::role::list\"]}";
        send(admin(), "/auth/role/add", role).andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/auth/role/list").session(login(roleId("editor"))))
                .andExpect(jsonPath("$.data[*].name", hasItems("admin", "editor")));

        // A second add with the same name is refused by the name check.
        send(admin(), "/auth/role/add", role).andExpect(jsonPath("$.message").value("角色名称已存在"));
    }

    @Test
    void roleUpdateChangesNameStatusAndKeys() throws Exception {
        // The result is not checked; roleId then finds the role, and the createTime of 7 sent here
        // is checked at the end.
        send(admin(), "/auth/role/add", "{\"name\":\"writer\",\"createTime\":7,\"permissionList\":[\"auth\"]}");
        Integer id = roleId("writer");
        // reader exists only so that a later rename can collide with another role's name.
        addRole("reader", "auth");
        send(admin(), "/auth/role/update?roleId=" + id,
                "{\"name\":\"author\",\"status\":false,\"permissionList\":[\"auth\",\"auth::page\"]}")
                .andExpect(jsonPath("$.code").value(200));
        // The second update keeps the name author and still succeeds, so the name check does not
        // count the role itself. The key list is replaced, not merged, which leaves only
        // auth::page.
        send(admin(), "/auth/role/update?roleId=" + id,
                "{\"name\":\"author\",\"status\":false,\"permissionList\":[\"auth::page\"]}")
                .andExpect(jsonPath("$.code").value(200));
        PermissionModel stored = pageService.getPermissionList(id);
        assertEquals("author", stored.getName());
        assertFalse(stored.getStatus());
        assertEquals(Arrays.asList("auth::page"), stored.getPermissionList());
        // The createTime of 7 from the add is kept through both updates.
        assertEquals(7L, stored.getCreateTime());

        // Renaming onto reader, another role's name, fails with the same message as an unknown id.
        send(admin(), "/auth/role/update?roleId=" + id, "{\"name\":\"reader\",\"permissionList\":[]}")
                .andExpect(jsonPath("$.message").value("更新失败"));
        send(admin(), "/auth/role/update?roleId=99999", "{\"name\":\"nobody\",\"permissionList\":[]}")
                .andExpect(jsonPath("$.message").value("更新失败"));
    }

    @Test
    void pageTreePlacesPageThatComesBeforeItsParent() {
        // Three pages are added as tx, ty, tz and then nested tz > ty > tx, so in insertion order
        // each page comes before its parent. The assertions find both ty and tx beneath tz, so the
        // tree must place pages whose parent comes later.
        int root = rootId();
        for(String key : Arrays.asList("tx", "ty", "tz")){
            pageService.addPage(page(root, "/auth/" + key, key));
        }
        moveUnder("/auth/ty", "/auth/tz");
        moveUnder("/auth/tx", "/auth/ty");

        List<PageModel> children = pageService.getPageAll().get(0).getChildren();
        PageModel z = children.stream().filter(p -> p.getPath().equals("/auth/tz")).findFirst().get();
        PageModel y = z.getChildren().get(0);
        assertEquals("/auth/ty", y.getPath());
        assertEquals("/auth/tx", y.getChildren().get(0).getPath());
    }

    private void moveUnder(String path, String parentPath){
        // The AuthPage carries only parentId. Its null label and path leave the stored ones
        // unchanged, and the path lookups after the move depend on that.
        AuthPage move = new AuthPage();
        move.setParentId(pageByPath(parentPath).getId());
        pageService.updatePage(pageByPath(path).getId(), move);
    }

    /**
     * Posts a JSON body as the role of the given session.
     */
    private ResultActions send(MockHttpSession session, String url, String json) throws Exception {
        return mvc.perform(post(url).session(session).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * GET /login stores roleId in a new mock session. The session is taken from the recorded
     * request, so later requests that pass it carry the same role.
     */
    private MockHttpSession login(Integer roleId) throws Exception {
        return (MockHttpSession) mvc.perform(get("/login").param("roleId", roleId.toString())).andReturn().getRequest().getSession();
    }

    private MockHttpSession admin() throws Exception {
        return login(roleId("admin"));
    }

    /**
     * Adds through the service with only a name and keys, and finds the new id by name.
     */
    private Integer addRole(String name, String... keys){
        PermissionModel role = new PermissionModel();
        role.setName(name);
        role.setPermissionList(Arrays.asList(keys));
        pageService.addAuthRole(role);
        return roleId(name);
    }

    /**
     * First role with that name; get() throws NoSuchElementException when none exists, so role
     * names must differ across tests.
     */
    private Integer roleId(String name){
        return pageService.getAuthRoleAll().stream().filter(r -> r.getName().equals(name)).findFirst().get().getId();
    }

    private int rootId(){
        return pageByPath("/auth").getId();
    }

    /**
     * First row with exactly this path; get(0) throws IndexOutOfBoundsException when none matches.
     */
    private AuthPage pageByPath(String path){
        AuthPageExample example = new AuthPageExample();
        example.createCriteria().andPathEqualTo(path);
        return pageMapper.selectByExample(example).get(0);
    }

    private long countPath(String path){
        AuthPageExample example = new AuthPageExample();
        example.createCriteria().andPathEqualTo(path);
        return pageMapper.countByExample(example);
    }

    /**
     * Builds an unsaved page of type page whose label, component and key are all key; the service
     * adds the parent prefix on insert.
     */
    private static AuthPage page(int parentId, String path, String key){
        AuthPage page = new AuthPage();
        page.setParentId(parentId);
        page.setLabel(key);
        page.setPath(path);
        page.setComponent(key);
        page.setPermission(key);
        page.setType("page");
        return page;
    }

    /**
     * The strings go into the JSON without escaping, so they must not contain quotes or
     * backslashes; the component is always c.
     */
    private static String pageJson(int parentId, String label, String path, String key){
        return String.format("{\"parentId\":%d,\"label\":\"%s\",\"path\":\"%s\",\"component\":\"c\",\"permission\":\"%s\",\"type\":\"page\"}",
                parentId, label, path, key);
    }
}
