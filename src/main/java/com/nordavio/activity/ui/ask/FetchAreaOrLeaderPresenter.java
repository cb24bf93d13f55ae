/*
 * Loads areas and the leaders attached to them through DDWebCache. It hands the results to the two
 * listeners given at construction: area lists go to the FetchAreaImpl, and leader lists and
 * location matches go to the FetchLeaderIImpl. Provinces come from an area search with gid 0,
 * cities from the same search keyed by the chosen province's id, and leaders either by city id or
 * by the location's adcode. One area response can mix sub-areas and leaders, which convertArea and
 * convertLeaders split by the has_child flag. The location path first saves the located province,
 * city, coordinates and codes to preferences, then asks for leaders at that location.
 */
package com.nordavio.activity.ui.ask;

import com.nordavio.DDWebCache.DDRequestConfig;
import com.nordavio.DDWebCache.DDWebCache;
import com.nordavio.DDWebCache.DDWebCacheCallback;
import com.nordavio.base.App;
import com.nordavio.entry.AskAreaOrLeader;
import com.nordavio.entry.Result;
import com.nordavio.entry.result.AskAreaOrLeaderResult;
import com.nordavio.entry.result.AskLeaderResult;
import com.nordavio.manager.SystemManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.PreferenceNoClearUtils;
import com.nordavio.pdframework.util.PreferenceUtils;
import com.nordavio.utils.FileUtils;
import com.nordavio.utils.Locate;
import com.nordavio.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;

public class FetchAreaOrLeaderPresenter {

    /**
     * Receives province and city lists, and is called without a null check, so it must be non-null
     * whenever fetchAllProvinces or fetchAllCitys can complete.
     */
    private FetchAreaImpl fetchAreaImpl;
    /**
     * Receives leader lists and location matches; fetchLeaderByLBS, fetchAllCitys and
     * fetchAllLeaders call it without a null check.
     */
    private FetchLeaderIImpl fetchLeaderImpl;

    public FetchAreaOrLeaderPresenter(FetchAreaImpl fetchAreaImpl_, FetchLeaderIImpl fetchLeaderImpl_){
        fetchAreaImpl = fetchAreaImpl_;
        fetchLeaderImpl = fetchLeaderImpl_;
    }


    /**
     * Nothing is returned: the leader lookup happens inside loadLBSView, when Locate delivers an
     * address to this anonymous action.
     */
    public void fetchLeaderByLocate() {
        new Locate.LoadMsgAction() {
            @Override
            public void loadLBSView(String provinceName, String cityName, String district, String citycode, String adcode, String latitude, String longitude) {
                MLog.i("provinceName="+provinceName+"lat="+latitude+",lon="+longitude);
                // With no province the location counts as failed: a default city is saved, the
                // locate flag is cleared, nothing else is stored and no leader request is made.
                if(CheckUtils.isEmptyStr(provinceName)) {
                    Locate.saveCity("北京");
                    SystemManager.getInstance().setGetLocate( false);
                } else {
                    // A province without a city still counts as a success, with the default city
                    // name saved in place of the missing one.
                    if(CheckUtils.isEmptyStr(cityName)) {
                        Locate.saveCity("北京");
                    }else {
                        Locate.saveCity(cityName);
                    }
                    // These values go to PreferenceNoClearUtils, while the timestamp under "local"
                    // goes to PreferenceUtils. Appending an empty string turns a null coordinate
                    // into the text "null".
                    PreferenceNoClearUtils.saveStringPreference("province", provinceName,
                            App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("latitude", latitude+"",
                            App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("lontitude", longitude+"",
                            App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("district", district, App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("citycode", citycode, App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("adcode", adcode, App.getInstance());
                    // Records the time of this successful fix in milliseconds.
                    PreferenceUtils.saveLongPreference("local", System.currentTimeMillis(), App.getInstance());
                    SystemManager.getInstance().setGetLocate(true);
                    // The district, not cityName, goes in the city slot, so
                    // onFetchLeadersByLocation receives the province and the district.
                    fetchLeaderByLBS(provinceName, district, adcode);
                }
            }
        };
    }

    /**
     * Asks for leaders at one location, with caching off, and reports at most one AskAreaOrLeader;
     * the adcode sent is read from Locate.getAdcode().
     */
    private void fetchLeaderByLBS(final String province, final String city, final String adcode) {
        DDWebCache<AskAreaOrLeader> mDDWebCache = new DDWebCache<>();
        DDRequestConfig mDDRequestConfig = new DDRequestConfig();
        mDDRequestConfig.setUrl("http://newsapi.example/ask/getleaderbylocation");
        HashMap<String, String> params = new HashMap<>();
        params.put("adcode", Locate.getAdcode());
        mDDRequestConfig.setParams(params);
        mDDRequestConfig.setNeedCache(false);
        MLog.i("AAA fetchLeaderByLocate() url="+mDDRequestConfig.getUrl()+"?adcode="+Locate.getAdcode());
        // The response is parsed through AskLeaderResult into a single AskAreaOrLeader.
        mDDWebCache.getData("", mDDRequestConfig, AskLeaderResult.class,
                new DDWebCacheCallback<AskAreaOrLeader>() {
                    @Override
                    public void onStart(AskAreaOrLeader areaOrLeader, Source source) {

                    }

                    @Override
                    public void onLoading(AskAreaOrLeader areaOrLeader, Source source) {

                    }

                    @Override
                    public void onFinish(String json, AskAreaOrLeader areaOrLeader, Result result, Source source) {
                        // A null result is dropped, so the listener hears nothing when the lookup
                        // yields no data.
                        if(areaOrLeader != null) {
                            fetchLeaderImpl.onFetchLeadersByLocation(province, city, areaOrLeader);
                        }
                    }
                });
    }

    /**
     * Asks for top-level areas with gid 0, with caching on at the country file path. Only entries
     * with has_child "1" are passed to onFetchAllProvinces.
     */
    public void fetchAllProvinces() {
        DDWebCache<ArrayList<AskAreaOrLeader>> mDDWebCache = new DDWebCache<>();
        DDRequestConfig mDDRequestConfig = new DDRequestConfig();
        mDDRequestConfig.setUrl("http://newsapi.example/ask/areasearch");
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", "0");
        mDDRequestConfig.setParams(params);
        mDDRequestConfig.setNeedCache(true);
        MLog.i("AAA fetchAllProvinces() url="+mDDRequestConfig.getUrl());
        mDDWebCache.getData(FileUtils.getCountryFilePath(), mDDRequestConfig, AskAreaOrLeaderResult.class, new DDWebCacheCallback<ArrayList<AskAreaOrLeader>>() {
            @Override
            public void onStart(ArrayList<AskAreaOrLeader> askAreaOrLeaderContent, Source source) {

            }

            @Override
            public void onLoading(ArrayList<AskAreaOrLeader> askAreaOrLeaderContent, Source source) {

            }

            @Override
            public void onFinish(String json, ArrayList<AskAreaOrLeader> askAreaOrLeaderContent, Result result, Source source) {
                MLog.i("AAA source="+source+",, data= "+askAreaOrLeaderContent);
                // Null data is skipped and the listener gets no call; any non-null list, even an
                // empty one, is filtered and passed on.
                if(askAreaOrLeaderContent != null) {
                    fetchAreaImpl.onFetchAllProvinces(convertArea(askAreaOrLeaderContent));
                }
            }
        });
    }

    /**
     * Lists the children of a province by its id. One response can hold both sub-areas and leaders
     * attached directly to the province, so the same list feeds both listeners after filtering.
     */
    public void fetchAllCitys(AskAreaOrLeader provinceArea) {
        DDWebCache<ArrayList<AskAreaOrLeader>> mDDWebCache = new DDWebCache<>();
        DDRequestConfig mDDRequestConfig = new DDRequestConfig();
        mDDRequestConfig.setUrl("http://newsapi.example/ask/areasearch");
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", provinceArea.getId());
        mDDRequestConfig.setParams(params);
        mDDRequestConfig.setNeedCache(false);
        MLog.i("AAA fetchAllCitys() url="+mDDRequestConfig.getUrl()+"gid="+provinceArea.getId());
        mDDWebCache.getData("", mDDRequestConfig, AskAreaOrLeaderResult.class,
                new DDWebCacheCallback<ArrayList<AskAreaOrLeader>>() {
                    @Override
                    public void onStart(ArrayList<AskAreaOrLeader> askAreaOrLeaderContent, Source source) {

                    }

                    @Override
                    public void onLoading(ArrayList<AskAreaOrLeader> askAreaOrLeaderContent, Source source) {

                    }

                    @Override
                    public void onFinish(String json, ArrayList<AskAreaOrLeader> askAreaOrLeaderContent, Result result, Source source) {
                        // When the data is null, both converters return null and both listeners
                        // are called with null; onFetchAllCitys always runs first.
                        fetchAreaImpl.onFetchAllCitys(convertArea(askAreaOrLeaderContent));
                        fetchLeaderImpl.onFetchLeaders(convertLeaders(askAreaOrLeaderContent));
                    }
                });
    }

    /**
     * Fetches leaders for a city by its id. The id also fills getData's first argument, the slot
     * that fetchAllProvinces fills with a file path.
     */
    public void fetchAllLeaders(AskAreaOrLeader cityArea) {
        DDWebCache<ArrayList<AskAreaOrLeader>> mDDWebCache = new DDWebCache<>();
        DDRequestConfig mDDRequestConfig = new DDRequestConfig();
        mDDRequestConfig.setUrl("http://newsapi.example/ask/getleaderbygid");
        HashMap<String, String> params = new HashMap<>();
        params.put("cityid", cityArea.getId());
        mDDRequestConfig.setParams(params);
        mDDRequestConfig.setNeedCache(false);
        MLog.i("AAA fetchAllLeaders() url="+mDDRequestConfig.getUrl()+",gid="+cityArea.getId());
        mDDWebCache.getData(cityArea.getId(), mDDRequestConfig, AskAreaOrLeaderResult.class,
                new DDWebCacheCallback<ArrayList<AskAreaOrLeader>>() {
                    @Override
                    public void onStart(ArrayList<AskAreaOrLeader> askAreaOrLeaderContent, Source source) {

                    }

                    @Override
                    public void onLoading(ArrayList<AskAreaOrLeader> askAreaOrLeaderContent, Source source) {

                    }

                    @Override
                    public void onFinish(String json, ArrayList<AskAreaOrLeader> askAreaOrLeaderContent, Result result, Source source) {
                        MLog.i("AAA source="+source+",, data= "+askAreaOrLeaderContent);
                        // Only entries without children reach onFetchLeaders; null data arrives as
                        // null.
                        fetchLeaderImpl.onFetchLeaders(convertLeaders(askAreaOrLeaderContent));
                    }
                });
    }

    // Keeps only entries that have children (areas).
    private ArrayList<AskAreaOrLeader> convertArea(ArrayList<AskAreaOrLeader> datas) {
        // Null input gives null, not an empty list. An entry counts as an area only when has_child
        // equals the string "1", so any other value, null included, drops it.
        ArrayList<AskAreaOrLeader> temp = null;
        if(datas == null) {
            return temp;
        }else {
            temp = new ArrayList<>();
        }
        for (AskAreaOrLeader askAreaOrLeader : datas) {
            if ("1".equals(askAreaOrLeader.getHas_child())) {
                temp.add(askAreaOrLeader);
            }
        }
        return temp;
    }

    // Keeps only entries without children (leaders).
    private ArrayList<AskAreaOrLeader> convertLeaders(ArrayList<AskAreaOrLeader> datas) {
        // Null input gives null. A has_child of null or "0" counts as a leader: for values "1",
        // "0", null and "2" this keeps the second and third, so the "2" entry lands in neither
        // list.
        ArrayList<AskAreaOrLeader> temp = null;
        if(datas == null) {
            return temp;
        }else {
            temp = new ArrayList<>();
        }
        for (AskAreaOrLeader askAreaOrLeader : datas) {
            if (askAreaOrLeader.getHas_child() == null || "0".equals(askAreaOrLeader.getHas_child())) {
                temp.add(askAreaOrLeader);
            }
        }
        return temp;
    }
}
