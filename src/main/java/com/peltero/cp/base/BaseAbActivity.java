/*
 * Wires the shared title bar whenever content is set. onContentChanged runs after setContentView,
 * so the back button finishes the activity without each subclass doing it. Every helper looks up
 * its view and does nothing when the layout lacks it.
 */
package com.peltero.cp.base;

import android.view.View;
import android.widget.TextView;

import com.peltero.cp.R;
import com.peltero.cp.utils.NoDoubleOnClickListener;

/**
 * A BaseActivity whose layout includes the title bar: back button, title and a right text button.
 */
public class BaseAbActivity extends BaseActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.head_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setHeadTitle(int resId) {
        setHeadTitle(getString(resId));
    }

    public void setHeadTitle(String title) {
        TextView headTitle = findViewById(R.id.head_title);
        if (headTitle != null) {
            headTitle.setText(title);
        }
    }

    /**
     * The right button becomes visible only through this call, which sets its text and click
     * listener together. A null listener still makes it visible.
     */
    public void setRight(String text, NoDoubleOnClickListener listener) {
        TextView headRight = findViewById(R.id.head_right);
        if (headRight != null) {
            headRight.setText(text);
            headRight.setOnClickListener(listener);
            headRight.setVisibility(View.VISIBLE);
        }
    }
}
