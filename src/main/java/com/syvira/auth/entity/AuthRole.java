/*
 * Holds one auth_role row as a mutable bean. PermissionModel extends it to add the parsed key
 * list, and its reloadPermission reads the permission column from here.
 */
package com.syvira.auth.entity;

/**
 * A row of auth_role. permission is the large text column holding a JSON array of keys, such as
 * ["auth","auth::page"].
 */
public class AuthRole {
    private Integer id;

    private String name;

    /**
     * Boolean, so it can be left unset; the role update test sets it to false and reads it back.
     */
    private Boolean status;

    private Long createTime;

    private Long updateTime;

    private String permission;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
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

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
