/*
 * MyBatis mapper for roles, shaped like the page mapper but with extra WithBLOBs variants. The
 * service uses those variants where it reads a role's permission list or writes a full role row.
 * Plain selectByExample serves listings and lookups that need only ids and times.
 */
package com.syvira.auth.mapper;

import com.syvira.auth.entity.AuthRole;
import com.syvira.auth.entity.AuthRoleExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AuthRoleMapper {
    long countByExample(AuthRoleExample example);

    int deleteByExample(AuthRoleExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(AuthRole record);

    int insertSelective(AuthRole record);

    /**
     * Used by getPermissionList, which needs the role's stored permission data.
     */
    List<AuthRole> selectByExampleWithBLOBs(AuthRoleExample example);

    List<AuthRole> selectByExample(AuthRoleExample example);

    AuthRole selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") AuthRole record, @Param("example") AuthRoleExample example);

    int updateByExampleWithBLOBs(@Param("record") AuthRole record, @Param("example") AuthRoleExample example);

    int updateByExample(@Param("record") AuthRole record, @Param("example") AuthRoleExample example);

    int updateByPrimaryKeySelective(AuthRole record);

    /**
     * Used by updateAuthRole to write the whole row, including the permission JSON set just
     * before.
     */
    int updateByPrimaryKeyWithBLOBs(AuthRole record);

    int updateByPrimaryKey(AuthRole record);
}
