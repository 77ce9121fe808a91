package com.brarenia.peppers.activities;

import androidx.appcompat.app.AppCompatActivity;

public class InfoActivity extends AppCompatActivity {
}
