/*
 * Offers a dialog for switching the app's backend at runtime, with five tappable options. onCreate
 * inflates the layout, then binds one click handler per option. Each handler writes a main base
 * URL and an H5 base URL into the static fields of Constants, hands the same two strings to
 * AppConfig, shows a confirming toast and closes the dialog. Constants and AppConfig are the
 * shared state, and every handler sets both to the same values.
 */
package com.drasato.studybroad.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.network.Constants;

public class SEDialog extends Dialog {

    /**
     * Context from the constructor, used by the click handlers for the toasts and to reach
     * AppConfig.
     */
    private Context context;

    private TextView tv_production;
    private TextView tv_q;
    private TextView tv_test;
    private TextView tv_development;

    private TextView tv_ts;

    public SEDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this layout is set, so the TextView fields stay null until
        // onCreate runs when the dialog is first created or shown.
        setContentView(R.layout.dialog_se);

        tv_production = (TextView) findViewById(R.id.tv_production);
        tv_q = (TextView) findViewById(R.id.tv_q);
        tv_test = (TextView) findViewById(R.id.tv_test);
        tv_development = (TextView) findViewById(R.id.tv_development);

        tv_ts = (TextView) findViewById(R.id.tv_ts);


        tv_production.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static field changes the base URL for code that reads Constants from now on.
                // Each handler passes the identical string to AppConfig, so the two sources keep
                // matching values.
                Constants.URL_Base = "https://prod.example";
                AppConfig.getConfig(context).setNetworkEnvironmental("https://prod.example");

                // Production is the only option with its own H5 base; the other four all set the
                // same staging H5 base.
                Constants.Leci_Url_base = "https://h5.example";
                AppConfig.getConfig(context).setLeCiNetworkEnvironmental("https://h5.example");
                Toast.makeText(context, "已切到生产环境", Toast.LENGTH_SHORT).show();
                // Dismissing after the switch means one tap picks one environment. The dialog must
                // be shown again to choose another.
                SEDialog.this.dismiss();
            }
        });

        tv_q.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constants.URL_Base = "https://q.example";
                AppConfig.getConfig(context).setNetworkEnvironmental("https://q.example");

                Constants.Leci_Url_base = "https://h5-staging.example";
                AppConfig.getConfig(context).setLeCiNetworkEnvironmental("https://h5-staging.example");
                Toast.makeText(context, "已切到Q环境", Toast.LENGTH_SHORT).show();
                SEDialog.this.dismiss();
            }
        });

        tv_test.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constants.URL_Base = "https://test.example";
                AppConfig.getConfig(context).setNetworkEnvironmental("https://test.example");

                Constants.Leci_Url_base = "https://h5-staging.example";
                AppConfig.getConfig(context).setLeCiNetworkEnvironmental("https://h5-staging.example");
                Toast.makeText(context, "已切到测试环境", Toast.LENGTH_SHORT).show();
                SEDialog.this.dismiss();
            }
        });

        tv_development.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constants.URL_Base = "https://dev.example";
                AppConfig.getConfig(context).setNetworkEnvironmental("https://dev.example");

                Constants.Leci_Url_base = "https://h5-staging.example";
                AppConfig.getConfig(context).setLeCiNetworkEnvironmental("https://h5-staging.example");
                Toast.makeText(context, "已切到开发环境", Toast.LENGTH_SHORT).show();
                SEDialog.this.dismiss();
            }
        });

        tv_ts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This debug option points the main base at a bare IP host over HTTPS instead of a
                // named host, and keeps the staging H5 base.
                Constants.URL_Base = "https://10.73.97.69";
                AppConfig.getConfig(context).setNetworkEnvironmental("https://10.73.97.69");

                Constants.Leci_Url_base = "https://h5-staging.example";
                AppConfig.getConfig(context).setLeCiNetworkEnvironmental("https://h5-staging.example");
                Toast.makeText(context, "已切到调试环境", Toast.LENGTH_SHORT).show();
                SEDialog.this.dismiss();
            }
        });
    }
}
