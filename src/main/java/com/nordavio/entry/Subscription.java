package com.nordavio.entry;

import java.io.Serializable;

/**
 * A subscription to an institution, as sub/sync sends and returns it. is_del "0" subscribes,
 * "1" unsubscribes.
 */
public class Subscription implements Serializable {
    private static final long serialVersionUID = 1L;

    private String org_id;
    private String name;
    private String logo;
    private String likes;
    private String wap_url;
    private String time;
    private String is_del = "0";

    public Subscription(String orgId, String name, String logo, String likes, String wapUrl) {
        this.org_id = orgId;
        this.name = name;
        this.logo = logo;
        this.likes = likes;
        this.wap_url = wapUrl;
        this.time = "" + System.currentTimeMillis();
    }

    public Subscription(Institution2 institution) {
        this(institution.getId(), institution.getName(), institution.getLogo(), "" + institution.getLikes(),
                institution.getWap_url());
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getTime() {
        return time;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }
}
