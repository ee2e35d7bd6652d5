/*
 * Shows the privacy policy layout; its only behavior is closing the screen from the back row.
 */
package c.dianshang.com.myapplication.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import c.dianshang.com.myapplication.R;

/*隐私政策*/
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // ll_back must exist in activity_privacy_policy, since the result is used without a null
        // check.
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
