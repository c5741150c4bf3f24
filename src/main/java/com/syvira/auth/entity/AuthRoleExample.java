/*
 * Carries the conditions of an auth_role query in a single group. With no or(), oredCriteria holds
 * at most one Criteria, and there is no ordering. For example, andNameEqualTo("editor") adds the
 * fragment "name =" with editor held apart as its value.
 */
package com.syvira.auth.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Query conditions for auth_role, joined by and.
 */
public class AuthRoleExample {
    protected List<Criteria> oredCriteria;

    public AuthRoleExample() {
        oredCriteria = new ArrayList<>();
    }

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * Only the first call attaches its Criteria. Later calls return a detached one whose
     * conditions are ignored, unless clear() ran first.
     */
    public Criteria createCriteria() {
        Criteria criteria = createCriteriaInternal();
        if(oredCriteria.size() == 0){
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public void clear() {
        oredCriteria.clear();
    }

    protected abstract static class GeneratedCriteria {
        protected List<Criterion> criteria;

        protected GeneratedCriteria() {
            criteria = new ArrayList<>();
        }

        public boolean isValid() {
            return criteria.size() > 0;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        protected void addCriterion(String condition, Object value) {
            criteria.add(new Criterion(condition, value));
        }

        public Criteria andIdEqualTo(Integer value) {
            addCriterion("id =", value);
            return (Criteria) this;
        }

        /**
         * "<>" lets a query skip one row by its id.
         */
        public Criteria andIdNotEqualTo(Integer value) {
            addCriterion("id <>", value);
            return (Criteria) this;
        }

        public Criteria andNameEqualTo(String value) {
            addCriterion("name =", value);
            return (Criteria) this;
        }
    }

    public static class Criteria extends GeneratedCriteria {
        protected Criteria() {
            super();
        }
    }

    public static class Criterion {
        private String condition;

        private Object value;

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        /**
         * Sets no single or list flag, unlike the page example's Criterion; every condition method
         * here passes one Integer or String.
         */
        protected Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
        }
    }
}
