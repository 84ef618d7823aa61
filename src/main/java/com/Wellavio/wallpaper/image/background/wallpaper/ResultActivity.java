package com.Wellavio.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shown after a wallpaper is set or saved: the message stored in "saudi", and the way on to the
 * more-apps screen.
 */
public class ResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);

        TextView message = (TextView) findViewById(R.id.message);
        message.setText(getSharedPreferences("conflicts", MODE_PRIVATE).getString("saudi", ""));

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ResultActivity.this, protects.class));
            }
        });
    }
}
