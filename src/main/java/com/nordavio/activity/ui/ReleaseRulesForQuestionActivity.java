/*
 * Shows the release rules for questions in a night or day layout and reports the user's choice to
 * the launching activity as a result code. Tapping agree sets result 1 and disagree sets 2, and
 * either one finishes the screen. The next button is hidden here.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nordavio.activity.R;

public class ReleaseRulesForQuestionActivity extends MActivity implements View.OnClickListener
{
    private Button btnAgree = null;
    private Button btnDisagree = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(getResources().getString(R.string.release_rules_for_questions_title));

        // The buttons are looked up after super.onCreate, so they are searched for in whatever
        // content view is in place by the end of that call.
        btnAgree = (Button) findViewById(R.id.release_rules_for_questions_agree_btn);
        btnDisagree = (Button) findViewById(R.id.release_rules_for_questions_disagree_btn);

        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
    }

    @Override
    protected void next()
    {

    }

    @Override
    protected View getCenterView()
    {
        // isNightMode chooses the layout; both variants are inflated without a parent view.
        View mainView = null;
        if(isNightMode)
        {
            mainView = inflater.inflate(R.layout.release_rules_for_questions_night, null);
        }
        else
        {
            mainView = inflater.inflate(R.layout.release_rules_for_questions, null);
        }
        return mainView;
    }

    @Override
    protected View getBottomView()
    {
        return null;
    }

    @Override
    public void onClick(View v)
    {
        // The caller tells the choices apart by result code: 1 for agree, 2 for disagree. Any
        // other view id leaves both the result and the activity unchanged.
        switch(v.getId())
        {
            case R.id.release_rules_for_questions_agree_btn:
                setResult(1);
                finish();
                break;
            case R.id.release_rules_for_questions_disagree_btn:
                setResult(2);
                finish();
                break;
        }
    }
}
