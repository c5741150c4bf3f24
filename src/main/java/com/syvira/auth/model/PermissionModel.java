package com.syvira.auth.model;

import com.alibaba.fastjson.JSON;
import com.syvira.auth.entity.AuthRole;

import java.util.List;

/**
 * A role with its permission keys as a list; the stored permission column holds the same keys as a
 * JSON array.
 */
public class PermissionModel extends AuthRole {

    private List<String> permissionList;

    public List<String> getPermissionList(){
        return permissionList;
    }

    public void setPermissionList(List<String> permissionList){
        this.permissionList = permissionList;
    }

    /**
     * Parses the stored permission JSON into permissionList.
     */
    public void reloadPermission(){
        this.permissionList = JSON.parseArray(getPermission(), String.class);
    }
}
