package com.syvira.auth.autoconfigure;

/**
 * The spring.auth.* settings: auto seeds the admin role and the pages on start, admin names that
 * role, and menu describes the page seeded under the /auth root.
 */
public class AuthConfigure {

    private boolean auto;

    private String admin;

    private Menu menu = new Menu();

    public boolean isAuto(){
        return auto;
    }

    public void setAuto(boolean auto){
        this.auto = auto;
    }

    public String getAdmin(){
        return admin;
    }

    public void setAdmin(String admin){
        this.admin = admin;
    }

    public Menu getMenu(){
        return menu;
    }

    public static class Menu {

        private String page;

        private String label;

        private String type;

        private String permission;

        public String getPage(){
            return page;
        }

        public void setPage(String page){
            this.page = page;
        }

        public String getLabel(){
            return label;
        }

        public void setLabel(String label){
            this.label = label;
        }

        public String getType(){
            return type;
        }

        public void setType(String type){
            this.type = type;
        }

        public String getPermission(){
            return permission;
        }

        public void setPermission(String permission){
            this.permission = permission;
        }
    }
}
