/*
 * Builds a one-control search form. Confirming creates a single keyword control, puts the trimmed
 * text in a SaveSearchModel under key 0, and returns both extras with RESULT_OK. Any other click
 * finishes without setting a result, so the opener receives a cancelled result.
 */
package com.synetec.handscannerupdate.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Search conditions for the list that opened it (the "pag" extra names that list): a keyword. On
 * confirming, the conditions go back as "dynamicModles" (the controls) and "mapModle" (each
 * control's value, keyed by its position).
 */
public class AllSearchDynamicActivity extends BaseActivity implements View.OnClickListener {
    EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_search_dynamic);
        ((TextView) findViewById(R.id.title)).setText("查询条件");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.title_sure).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_sure) {
            DynamicControlModle keyword = new DynamicControlModle();
            keyword.setName("keyword");
            keyword.setDisplayText("关键字");
            keyword.setCtrlType("0");
            ArrayList<DynamicControlModle> dynamicModles = new ArrayList<>();
            dynamicModles.add(keyword);
            SaveSearchModel value = new SaveSearchModel();
            // pag holds the control's name, so the value is linked to its control by name and also
            // by map key 0, which is the control's index in dynamicModles.
            value.pag = keyword.getName();
            value.nameStr = et_search.getText().toString().trim();
            Map<Integer, SaveSearchModel> mapModle = new HashMap<>();
            mapModle.put(0, value);
            Intent data = new Intent();
            data.putExtra("dynamicModles", dynamicModles);
            // The cast picks the Serializable overload of putExtra; a Map has no overload of its
            // own, but this HashMap is Serializable.
            data.putExtra("mapModle", (Serializable) mapModle);
            setResult(RESULT_OK, data);
        }
        // Runs for both buttons, after the result has been set when confirming.
        finish();
    }
}
