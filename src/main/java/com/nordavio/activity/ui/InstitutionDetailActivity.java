package com.nordavio.activity.ui;

import android.os.Bundle;
import android.view.View;

import com.nordavio.activity.R;
import com.nordavio.activity.fragment.InstitutionDetailFragment;

/**
 * An institution's own page: the title is its name, the content is InstitutionDetailFragment on
 * the institution's url. Back steps back through the page's history before closing.
 */
public class InstitutionDetailActivity extends MActivity {
    private InstitutionDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("institution_name"));
        hideNextBtn();
        fragment = new InstitutionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("institution_url", getIntent().getStringExtra("institution_url"));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.institution_detail_lay, fragment).commit();
    }

    @Override
    protected void back() {
        fragment.goBack();
    }

    @Override
    public void onBackPressed() {
        fragment.goBack();
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.institution_detail_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }
}
