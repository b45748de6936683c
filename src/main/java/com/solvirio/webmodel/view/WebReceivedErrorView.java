/*
 * Full-size error panel inflated from the web_view_receive_error layout. Its only behaviour is
 * forwarding taps on the reload button to the OnCall given when it was built.
 */
package com.solvirio.webmodel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvirio.webmodel.R;

/**
 * 网页加载失败时盖在WebView上的提示，点重新加载回调OnCall.onRefresh()。
 */
public class WebReceivedErrorView extends FrameLayout {

    public interface OnCall {
        void onRefresh();
    }

    public WebReceivedErrorView(Context context, final OnCall onCall) {
        super(context);
        // Match-parent in both directions, so the panel covers whatever it is added over.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflating with this view as root adds the layout's views as children, which lets
        // findViewById below find butReload.
        LayoutInflater.from(context).inflate(R.layout.web_view_receive_error, this);
        findViewById(R.id.butReload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCall is captured from the constructor, so a null OnCall fails only when the
                // button is tapped.
                onCall.onRefresh();
            }
        });
    }
}
