/*
 * Holds one auth_page row as a mutable bean, with a getter and setter per column and no logic of
 * its own. Every field is a wrapper type, so an unset field is null rather than zero or false; the
 * tests move a page with an AuthPage that carries only parentId, and its null label and path leave
 * the stored ones in place.
 */
package com.syvira.auth.entity;

/**
 * A row of auth_page. parentId 0 marks a root page; a child's permission is its parent's key plus
 * its own, such as auth::role.
 */
public class AuthPage {
    private Integer id;

    private Integer parentId;

    private String label;

    private String path;

    private String component;

    /**
     * The full stored key that the page service builds, such as auth::x for key x under the root;
     * an update leaves it as stored, as the update test shows with auth::old.
     */
    private String permission;

    /**
     * The tests store "page" here, and an update that sends "menu" leaves it at page.
     */
    private String type;

    private Long createTime;

    private Long updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
