/*
 * Builds the where and order parts of an auth_page query without running it; the tests pass it to
 * pageMapper's selectByExample and countByExample. Each condition is an SQL fragment such as "path
 * =" with its value held apart in a Criterion. For example,
 * createCriteria().andPathEqualTo("/auth") gives one group holding one condition.
 */
package com.syvira.auth.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Query conditions for auth_page. Conditions of one Criteria are joined by and, the Criteria of
 * or() by or.
 */
public class AuthPageExample {
    protected String orderByClause;

    protected List<Criteria> oredCriteria;

    public AuthPageExample() {
        oredCriteria = new ArrayList<>();
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    public Criteria or() {
        Criteria criteria = createCriteriaInternal();
        oredCriteria.add(criteria);
        return criteria;
    }

    /**
     * Attaches the new Criteria only while the list is empty. A second call returns a Criteria
     * that is not in oredCriteria, so conditions added to it never reach the query; or() is the
     * way to add further groups.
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

    /**
     * Resets both the groups and the ordering, so the object can be reused for a fresh query.
     */
    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
    }

    protected abstract static class GeneratedCriteria {
        protected List<Criterion> criteria;

        protected GeneratedCriteria() {
            criteria = new ArrayList<>();
        }

        /**
         * False for a Criteria that has no conditions yet.
         */
        public boolean isValid() {
            return criteria.size() > 0;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        /**
         * Keeps the operator text and the value apart; the value is never put into the condition
         * string.
         */
        protected void addCriterion(String condition, Object value) {
            criteria.add(new Criterion(condition, value));
        }

        public Criteria andIdEqualTo(Integer value) {
            addCriterion("id =", value);
            // The cast holds for Criteria, the type that createCriteriaInternal creates, so
            // chained calls keep returning the same object.
            return (Criteria) this;
        }

        public Criteria andPathEqualTo(String value) {
            addCriterion("path =", value);
            return (Criteria) this;
        }

        public Criteria andPermissionEqualTo(String value) {
            addCriterion("permission =", value);
            return (Criteria) this;
        }

        public Criteria andPermissionIn(List<String> values) {
            addCriterion("permission in", values);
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

        private boolean singleValue;

        private boolean listValue;

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        public boolean isSingleValue() {
            return singleValue;
        }

        public boolean isListValue() {
            return listValue;
        }

        protected Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
            // A List value, as from andPermissionIn, marks the criterion as a list; anything else,
            // null included, marks it single, so exactly one of the two flags is true.
            if(value instanceof List<?>){
                this.listValue = true;
            }else{
                this.singleValue = true;
            }
        }
    }
}
