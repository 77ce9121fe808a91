package com.brarenia.peppers.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.peppers.models.getCategoriesResponse.GetCategoriesByBranchIdResponse;

public class MenuActivity extends AppCompatActivity {

    public static GetCategoriesByBranchIdResponse resObject;
}
