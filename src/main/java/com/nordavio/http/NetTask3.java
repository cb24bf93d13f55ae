package com.nordavio.http;

import android.os.AsyncTask;

import com.nordavio.entry.InstitutionChild;
import com.nordavio.entry.Subscription;
import com.nordavio.entry.SubscriptionRequestResult;
import com.nordavio.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the HttpRequestUtils call its tag names, off the main thread; when the owner is an
 * IBindData3 the result goes to owner.bindData(tag, result) on the main thread. Tags:
 * 9 subscribe/unsubscribe (Subscription) gives the sync's Result; 13/14 institution menus;
 * 16/17 first page of a menu's institutions (Map params with parentid, String cache path), also
 * written to the cache path, gives [parentid, InstitutionChild]; 18 more institutions (String url,
 * Map params) gives [parentid, InstitutionChild]; 31 like an article (id, type).
 */
public class NetTask3 extends AsyncTask<Object, Integer, Object> {
    private static final String GOV_MENU_URL = "http://newsapi.example:80/government/get?apiname=gov_menu";
    private static final String GOV_AREA_MENU_URL = "http://newsapi.example:80/government/get?apiname=gov_menu&type=area";

    private final Object owner;
    private final int tag;

    public NetTask3(Object owner, int tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object... params) {
        HttpRequestUtils http = new HttpRequestUtils();
        try {
            switch (tag) {
                case 9:
                    SubscriptionRequestResult sync = http.addOrDelSubscription((Subscription) params[0]);
                    return sync == null ? null : sync.getResult();
                case 13:
                case 14:
                    return http.getInstitutionParent(tag);
                case 16:
                case 17: {
                    Map<String, String> map = (Map<String, String>) params[0];
                    InstitutionChild child = http.getInstitutionChild(tag == 16 ? GOV_MENU_URL : GOV_AREA_MENU_URL, map);
                    if (child != null && params.length > 1 && params[1] != null) {
                        FileUtils.serializeObject((String) params[1], child);
                    }
                    return pair(map.get("parentid"), child);
                }
                case 18: {
                    Map<String, String> map = (Map<String, String>) params[1];
                    return pair(map.get("parentid"), http.getInstitutionChild((String) params[0], map));
                }
                case 31:
                    return http.sendSupport((String) params[0], (String) params[1]);
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (owner instanceof IBindData3) {
            ((IBindData3) owner).bindData(tag, result);
        }
    }

    private static List<Object> pair(String parentId, InstitutionChild child) {
        List<Object> list = new ArrayList<Object>();
        list.add(parentId);
        list.add(child);
        return list;
    }
}
