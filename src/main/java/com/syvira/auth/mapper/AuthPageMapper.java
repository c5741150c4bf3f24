/*
 * MyBatis mapper for pages in the Example-criteria style: count, select, delete and update by an
 * AuthPageExample or by primary key. The Selective variants write only the non-null fields of the
 * record, while the plain ones write every column.
 */
package com.syvira.auth.mapper;

import com.syvira.auth.entity.AuthPage;
import com.syvira.auth.entity.AuthPageExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AuthPageMapper {
    long countByExample(AuthPageExample example);

    int deleteByExample(AuthPageExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(AuthPage record);

    int insertSelective(AuthPage record);

    List<AuthPage> selectByExample(AuthPageExample example);

    AuthPage selectByPrimaryKey(Integer id);

    /**
     * Multi-argument methods name their parameters with Param so the SQL can refer to record and
     * example.
     */
    int updateByExampleSelective(@Param("record") AuthPage record, @Param("example") AuthPageExample example);

    int updateByExample(@Param("record") AuthPage record, @Param("example") AuthPageExample example);

    int updateByPrimaryKeySelective(AuthPage record);

    int updateByPrimaryKey(AuthPage record);
}
