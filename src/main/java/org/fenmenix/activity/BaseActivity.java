package org.fenmenix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: keeps the screen as a Context and the progress dialog that the
 * screens show while they talk to the server.
 */
public class BaseActivity extends AppCompatActivity {
    public Context context;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
