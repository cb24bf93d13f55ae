/*
 * Fetches the city list on an AsyncTask and fills a pair of parallel lists: the City objects and,
 * in the adapter, their names. A tap stores the chosen name through Locate and finishes with
 * result code RESULT. The header shows the city Locate currently holds. A failed or empty reply
 * leaves the list unchanged and shows a toast.
 */
package com.nordavio.activity.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.entry.LocalCity;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.pdframework.util.ToastUtils;
import com.nordavio.utils.Locate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * City choice: lists the server's cities; a tap saves the city (Locate) and closes with RESULT.
 */
public class SelectLocalCityActivity extends MActivity {
    /** Result code telling the caller that a city was chosen. */
    public static final int RESULT = 2;

    private TextView currentView;
    private ListView listView;
    /**
     * Kept in the same order as the adapter's names, so a tapped position indexes the matching
     * City.
     */
    private ArrayList<LocalCity.City> cities = new ArrayList<LocalCity.City>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gov_select_city_title);
        hideNextBtn();
        // currentView and listView are assigned in getCenterView, so that method must have run by
        // this point.
        currentView.setText(getString(R.string.gov_current_city, Locate.getCity()));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the city's name is saved, not the whole City object.
                Locate.saveCity(cities.get(position).getName());
                setResult(RESULT);
                finish();
            }
        });
        loadCities();
    }

    private void loadCities() {
        showProgress();
        new AsyncTask<Void, Void, LocalCity>() {
            @Override
            protected LocalCity doInBackground(Void... params) {
                return new HttpRequestUtils().requestLocalCity(new HashMap<String, String>());
            }

            @Override
            protected void onPostExecute(LocalCity localCity) {
                hideProgress();
                // A null reply, null data or an empty list all count as failure, and the previous
                // contents are kept.
                if (localCity == null || localCity.getData() == null || localCity.getData().isEmpty()) {
                    ToastUtils.show(SelectLocalCityActivity.this, getString(R.string.gov_city_list_error));
                    return;
                }
                // Both lists are cleared and refilled together so their positions stay in step.
                cities.clear();
                adapter.clear();
                for (LocalCity.City city : localCity.getData()) {
                    cities.add(city);
                    adapter.add(city.getName());
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        View view = inflater.inflate(R.layout.select_local_city_layout, null);
        currentView = (TextView) view.findViewById(R.id.select_local_city_current);
        listView = (ListView) view.findViewById(R.id.select_local_city_list);
        return view;
    }

    @Override
    protected View getBottomView() {
        return null;
    }
}
