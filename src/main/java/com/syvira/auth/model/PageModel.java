/*
 * An AuthPage extended with child pages; parsePages builds the menu tree from these nodes.
 * children starts as an empty list, so nodes can be appended without a null check.
 */
package com.syvira.auth.model;

import com.syvira.auth.entity.AuthPage;

import java.util.ArrayList;
import java.util.List;

public class PageModel extends AuthPage {

    private List<PageModel> children = new ArrayList<>();

    public PageModel(){}

    public PageModel(List<PageModel> children){
        this.children = children;
    }

    public List<PageModel> getChildren(){
        return children;
    }

}
