/*
 * Shows the user agreement layout; its only behavior is closing the screen from the back row.
 */
package c.dianshang.com.myapplication.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import c.dianshang.com.myapplication.R;

/*用户协议*/
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        // ll_back must exist in activity_terms, since the result is used without a null check.
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
